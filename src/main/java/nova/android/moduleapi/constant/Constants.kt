/*
 * Priorities run from 1 (low) to 4 (top), plus main-thread versus async initialization modes.
 */
package nova.android.moduleapi.constant

const val PRIORITY_TOP = 4

const val PRIORITY_HIGH = 3

const val PRIORITY_MIDDLE = 2

const val PRIORITY_LOW = 1

const val INIT_MAIN_MODE = 0

const val INIT_ASYNC_MODE = 1
