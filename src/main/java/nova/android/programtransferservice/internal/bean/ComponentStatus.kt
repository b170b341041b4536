/*
 * Pairs an md5 with a mutable integer status and optional info text.
 */
package nova.android.programtransferservice.internal.bean

internal class ComponentStatus(val md5: String?, var status: Int, val info: String? = null)
