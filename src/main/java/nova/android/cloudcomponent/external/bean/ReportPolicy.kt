/*
 * One command's report rule: its type, a period in milliseconds, protocol versions, optional data
 * and a timestamp.
 */
package nova.android.cloudcomponent.external.bean

class ReportPolicy(
    val enable: Boolean,
    val reportCommand: Int,
    val reportType: Int,
    /**
     * ms
     */
    var period: Long,
    val versions: List<Int>,
    /**
     * 需要上报的数据
     */
    val data: Any?=null,
    var timestamp: Long = 0L
)
