/*
 * Heartbeat request data: identifier, timestamp and system version strings, plus sync summaries.
 */
package nova.android.careservice.external.bean

data class CareHeartBeatParam(
        val Identifier:String,
        val Timestamp:String,
        val SystemVersion:String,
        val SyncInfos:List<SyncSummary>
)
