/*
 * Immediate dispatcher that passes each LoraChangeRequest's enable, mode and sync values to the
 * ILoraChangedListener chosen for it; responses are ignored, so callers get nothing back.
 */
package nova.android.loraservice.internal

import nova.android.dispatchcomponent.ImmediateRequestDispatcher
import nova.android.loraservice.external.api.ILoraChangedListener

/**
 * Lora变化速发分发器
 */
object LoraChangedDispatcher :
    ImmediateRequestDispatcher<Short, ILoraChangedListener, LoraChangeRequest>() {
    override fun handleRequest(request: LoraChangeRequest, receiver: ILoraChangedListener) {
        receiver.loraChanged(request.loraEnable, request.loraMode, request.syncEnable)
    }

    override fun response(request: LoraChangeRequest, statusCode: Short, response: Any?) {
    }
}
