/*
 * Delivers each HdmiRequest by passing its context and data string straight to the receiver's
 * receive call, with no queuing in this object.
 */
package nova.android.hdmicomponent.internal.contract

import nova.android.dispatchcomponent.ImmediateRequestDispatcher
import nova.android.hdmicomponent.external.contract.IHdmiReceiver
import nova.android.hdmicomponent.internal.bean.HdmiRequest

internal object HdmiDispatcher : ImmediateRequestDispatcher<Int, IHdmiReceiver, HdmiRequest>() {

    override fun handleRequest(request: HdmiRequest, receiver: IHdmiReceiver) {
        receiver.receive(request.context, request.data)
    }

    override fun response(request: HdmiRequest, statusCode: Short, response: Any?) {

    }
}
