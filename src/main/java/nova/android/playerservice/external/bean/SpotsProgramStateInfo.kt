/*
 * Immutable state record for a spot program, holding its source, status, timing, timezone,
 * identity fields and optional delay and play times.
 */
package nova.android.playerservice.external.bean

import nova.android.commonlibrary.bean.Source

data class SpotsProgramStateInfo (
    val source: Source,
    val status: Int,
    val time: Long,
    val timezone: String,
    val name: String,
    val md5: String,
    val spotsType: String,
    val delayTime: Long? = 0L,
    val playTime: Long? = 0L,
    val startTime: String,
    val endTime: String
)
