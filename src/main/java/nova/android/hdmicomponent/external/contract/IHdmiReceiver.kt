/*
 * Callback that HdmiDispatcher hands each decoded packet's context and payload.
 */
package nova.android.hdmicomponent.external.contract

import nova.android.hdmicomponent.external.bean.HdmiContext

interface IHdmiReceiver {

    fun receive(
        context: HdmiContext,
        data: String
    )
}
