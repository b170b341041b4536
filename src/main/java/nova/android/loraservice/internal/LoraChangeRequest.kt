/*
 * Request passed through LoraChangedDispatcher under its command key. It holds the Lora enable
 * flag, mode and sync flag that listeners receive, and its timeout task starts unset.
 */
package nova.android.loraservice.internal

import nova.android.dispatchcomponent.IRequest
import nova.android.loraservice.external.bean.LoraModeBean
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

class LoraChangeRequest(
    override val command: Short, val loraEnable: Boolean,
    val loraMode: LoraModeBean, val syncEnable: Boolean, var timestamp: Long = 0
) : IRequest<Short> {
    override val identifier: String
        get() = ""

    override var timeOutTask: ScheduleTimerExecutor.AbstractFutureTask? = null
}
