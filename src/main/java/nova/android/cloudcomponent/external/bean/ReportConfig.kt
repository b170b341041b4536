/*
 * Holds whether reporting is on, its source and per-command policies; the constants name two
 * report types and a period limit.
 */
package nova.android.cloudcomponent.external.bean

import nova.android.commonlibrary.bean.Source

/**
 * 数据上报配置
 */
class ReportConfig(
    val enable: Boolean,
    val source: Source,
    val config: List<ReportPolicy>?
) {
    companion object {
        /**
         * 按周期上报
         */
        const val reportByPeriod = 2
        /**
         * 按发生改变上报
         */
        const val reportByChange = 1

        const val periodLimit = 5000L
    }
}
