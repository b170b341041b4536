/*
 * Pairs a nullable Source with a mutable, nullable list of TaskBean entries, and defines two task
 * status codes.
 */
package nova.android.localsessioncomponent.internal.bean

import nova.android.commonlibrary.bean.Source

const val TASK_STATUS_SUCCESS = 1                   //任务执行成功
const val TASK_STATUS_FAILED = 2                    //任务执行失败

data class TaskRequestBean(
    val source: Source?,
    val taskArray: MutableList<TaskBean>?
)
