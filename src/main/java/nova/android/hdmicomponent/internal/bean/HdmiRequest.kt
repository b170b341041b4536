/*
 * Wraps a decoded packet as a dispatchable request whose command comes from its HdmiContext.
 */
package nova.android.hdmicomponent.internal.bean

import nova.android.dispatchcomponent.IRequest
import nova.android.hdmicomponent.external.bean.HdmiContext
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

internal class HdmiRequest(
    val context: HdmiContext = HdmiContext(),
    val data: String
) : IRequest<Int> {

    override var timeOutTask: ScheduleTimerExecutor.AbstractFutureTask? = null

    override val command: Int
        get() = context.command

    /**
     * Joins sequence and command, e.g. sequence 5 with command 0x10000002 gives "5-268435458".
     */
    override val identifier: String
        get() = "${context.sequence}-${context.command}"
}
