/*
 * Presents a request context, an optional body and an optional TaskBean as a String request whose
 * command is the context's commandTag0x99 rather than the common tag.
 */
package nova.android.localsessioncomponent.internal.request

import nova.android.dispatchcomponent.IRequest
import nova.android.localsessioncomponent.external.contract.RequestContext
import nova.android.localsessioncomponent.internal.bean.TaskBean
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

internal class TaskRequest (val context: RequestContext,
                               val body: String?=null,
                               val task: TaskBean?=null,
                               override var timeOutTask: ScheduleTimerExecutor.AbstractFutureTask?=null): IRequest<String> {

    override val command: String get() = context.commandTag0x99

    /**
     * The identifier pairs the sequence with commandTag0x99, so sequence 12 and tag T give
     * "12(T)".
     */
    override val identifier: String get() = "${context.sequence}(${context.commandTag0x99})"

}
