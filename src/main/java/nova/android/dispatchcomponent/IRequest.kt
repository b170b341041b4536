/*
 * Describes a request whose command is the dispatch key, with an identifier and a settable timeout
 * task.
 */
package nova.android.dispatchcomponent

import nova.android.threadpoolcomponent.ScheduleTimerExecutor

interface IRequest<T> {
    var timeOutTask: ScheduleTimerExecutor.AbstractFutureTask?
    val identifier:String?
    val command:T
}
