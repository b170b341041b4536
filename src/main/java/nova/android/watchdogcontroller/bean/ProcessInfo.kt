/*
 * Holds one process entry: a type code, a package name and an optional service action.
 */
package nova.android.watchdogcontroller.bean

data class ProcessInfo(val processType: Int, val packageName: String, val serviceAction: String?)
