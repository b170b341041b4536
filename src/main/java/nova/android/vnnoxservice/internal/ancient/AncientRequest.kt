/*
 * Wraps a request context and an optional string payload as a dispatchable request whose
 * identifier and command are both the context type; timeOutTask starts null.
 */
package nova.android.vnnoxservice.internal.ancient

import nova.android.dispatchcomponent.IRequest
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext

class AncientRequest(
    val context: VnnoxRequestContext,
    val data: String? = null
) : IRequest<String> {
    override val identifier get() = context.type
    override val command get() = context.type
    override var timeOutTask: ScheduleTimerExecutor.AbstractFutureTask? = null
}
