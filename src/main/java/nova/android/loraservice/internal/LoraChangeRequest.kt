package nova.android.loraservice.internal

import nova.android.dispatchcomponent.IRequest
import nova.android.loraservice.external.bean.LoraModeBean

class LoraChangeRequest(
    override val command: Short, val loraEnable: Boolean,
    val loraMode: LoraModeBean, val syncEnable: Boolean, override var timestamp: Long = 0
) : IRequest<Short> {
    /**
     * Every request shares the same empty identifier.
     */
    override fun getIdentifier() = ""
}
