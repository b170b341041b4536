/*
 * Carries one task of an array as a dispatchable request keyed by its command tag. Its identifier
 * has the requestId(commandTag) form that CloudTaskArrayDispatcher.handleResponse searches for,
 * and it keeps the TaskBean for results to be written into.
 */
package nova.android.cloudcomponent.internal.command

import nova.android.cloudcomponent.external.contract.RequestContext
import nova.android.cloudcomponent.internal.command.bean.TaskBean
import nova.android.dispatchcomponent.IRequest
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

class TaskRequest(
    val context: RequestContext,
    val body: String? = null,
    val task: TaskBean? = null,
    override var timeOutTask: ScheduleTimerExecutor.AbstractFutureTask? = null
) : IRequest<String> {
    override val command: String
        get() = context.commandTag
    override val identifier: String
        get() = "${context.requestId}(${context.commandTag})"
}
