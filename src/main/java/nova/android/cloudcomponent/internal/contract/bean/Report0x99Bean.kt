package nova.android.cloudcomponent.internal.contract.bean

import nova.android.cloudcomponent.internal.command.bean.TaskBean
import nova.android.commonlibrary.bean.Source

/**
 * A report in the 0x99 task-array form: each task carries the reported action and its data.
 */
class Report0x99Bean constructor(
    var source: Source?,
    var currentTime: String?,
    val taskArray: List<TaskBean>
)
