/*
 * Groups per-command version lists under the source they come from.
 */
package nova.android.cloudcomponent.external.bean

import nova.android.commonlibrary.bean.Source

class ReportVersionConfig(
    /**
     * 来源
     */
    val source: Source,
    val config: List<ReportVersion>
)
