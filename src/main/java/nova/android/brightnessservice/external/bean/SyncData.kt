/*
 * Describes one sync item; only SyncContent defaults to null when omitted.
 */
package nova.android.brightnessservice.external.bean

data class SyncData(val SyncType:Int,val SyncParam:Int,val Datestamp:String?,val SyncContent:String? = null)
