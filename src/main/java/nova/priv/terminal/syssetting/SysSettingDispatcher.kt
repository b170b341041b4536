/*
 * Dispatcher keyed by Int. Each request's context goes to its receiver, and each status code and
 * payload is sent back through SysSettingMessengerManager.response.
 */
package nova.priv.terminal.syssetting

import nova.android.dispatchcomponent.DistinguishQueuedDispatcher
import nova.android.messengerbusinesscomponent.external.contract.ISysSettingReceiver

class SysSettingDispatcher: DistinguishQueuedDispatcher<Int, ISysSettingReceiver, SysSettingRequest>(){
    override fun handleRequest(request: SysSettingRequest, receiver: ISysSettingReceiver) {
        receiver.onReceived(request.context)
    }

    override fun handleResponse(request: SysSettingRequest, statusCode: Short, response: Any?) {
        SysSettingMessengerManager.response(request, statusCode, response)
    }
}
