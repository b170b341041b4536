/*
 * Heartbeat reply: a nullable sn, an integer result and optional sync responses.
 */
package nova.android.careservice.external.bean

data class CareHeartBeatResult(
        val sn: String?,
        val result: Int,
        val SyncInfos: List<SyncSummaryResponse>?
)
