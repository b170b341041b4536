/*
 * Groups a source, a nullable task list and a terminal identifier into one request with a status
 * and a timestamp.
 */
package nova.android.cloudcomponent.internal.command.bean

import nova.android.commonlibrary.bean.Source
import nova.android.toolscomponent.TimeUtil

/**
 * The currentTime default calls TimeUtil at each construction, so copy() keeps the original time.
 */
data class TaskRequestBean(
    var source: Source?,
    val taskArray: List<TaskBean>?,
    var terminalIdentifier: String?,
    var status: Int = 0,
    var currentTime: String? = TimeUtil.getCurrentTimeAndZone()
)
