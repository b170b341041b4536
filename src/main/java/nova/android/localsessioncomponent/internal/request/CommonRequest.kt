/*
 * Presents a request context and an optional body as a String request whose command is the
 * context's common command tag.
 */
package nova.android.localsessioncomponent.internal.request

import nova.android.dispatchcomponent.IRequest
import nova.android.localsessioncomponent.external.contract.RequestContext
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

internal class CommonRequest(val context: RequestContext,
                               val body: String?=null,
                               override var timeOutTask: ScheduleTimerExecutor.AbstractFutureTask?=null): IRequest<String> {

    override val command: String get() = context.commandTagCommon

    /**
     * The identifier joins the sequence with that tag, so sequence 7 and tag X give "7(X)".
     */
    override val identifier: String get() = "${context.sequence}(${context.commandTagCommon})"

}
