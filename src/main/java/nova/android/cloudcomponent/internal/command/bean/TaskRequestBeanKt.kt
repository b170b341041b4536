/*
 * Defines task status codes; JvmName fixes the Java facade class name.
 */
@file:JvmName("TaskRequestBeanKt")

package nova.android.cloudcomponent.internal.command.bean

/**
 * TaskBean's default status of 0 matches neither code.
 */
const val TASK_STATUS_SUCCESS  = 1
const val TASK_STATUS_FAILED = 2
