/*
 * Bundles an Sn string with a nullable list of SyncData entries.
 */
package nova.android.brightnessservice.external.bean

data class SyncInformation(val Sn: String?,val SyncDatas:List<SyncData>?)
