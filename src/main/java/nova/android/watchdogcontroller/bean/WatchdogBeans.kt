/*
 * Shared constants: two distinct process type flags, one broadcast action and two string keys.
 */
package nova.android.watchdogcontroller.bean

const val TYPE_ACTIVITY = 0x01
const val TYPE_SERVICE = 0x02
const val WATCHDOG_ACTION = "nova.intent.action.WATCHDOG"
const val PACKAGE_NAME = "packageName"
const val APP_ACTION = "appAction"
