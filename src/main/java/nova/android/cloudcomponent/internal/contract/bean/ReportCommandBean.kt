/*
 * Mutable pair of a Source and its current status info for command reports.
 */
package nova.android.cloudcomponent.internal.contract.bean

import nova.android.commonlibrary.bean.Source

class ReportCommandBean constructor(
    var source: Source?,
    var current_status_info: Any?
)
