/*
 * Groups a nullable list of SyncData entries with a nullable Sn.
 */
package nova.android.careservice.external.bean

data class SyncInformation(val Sn: String?, val SyncDatas: List<SyncData>?)
