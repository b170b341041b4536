/*
 * Holds one sync entry; SyncContent defaults to null when omitted.
 */
package nova.android.careservice.external.bean

data class SyncData(val SyncType: Int, val SyncParam: Int, val Datestamp: String?,
                    val SyncContent: String? = null)
