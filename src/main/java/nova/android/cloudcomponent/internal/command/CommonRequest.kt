/*
 * Wraps a RequestContext and body as a dispatchable request keyed by the context's integer
 * command, with the same requestId(commandTag) identifier format as TaskRequest.
 */
package nova.android.cloudcomponent.internal.command

import nova.android.cloudcomponent.external.contract.RequestContext
import nova.android.dispatchcomponent.IRequest
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

class CommonRequest(
    val context: RequestContext,
    val body: String? = null,
    override var timeOutTask: ScheduleTimerExecutor.AbstractFutureTask? = null
) : IRequest<Int> {
    override val command: Int
        get() = context.command
    override val identifier: String
        get() = "${context.requestId}(${context.commandTag})"
}
