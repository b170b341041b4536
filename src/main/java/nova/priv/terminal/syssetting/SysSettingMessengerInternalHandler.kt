/*
 * Handler for messages inside this process: requests and replies it sends to itself are passed
 * straight back into handlerRequest and handlerReply.
 */
package nova.priv.terminal.syssetting

import android.os.Message
import nova.android.messengercomponent.ProcessMessage

class SysSettingMessengerInternalHandler : SysSettingMessengerHandler() {
    override fun doRequest(request: ProcessMessage) {
        handlerRequest(request)
    }

    override fun doResponse(message: Message) {
        handlerReply(ProcessMessage(message))
    }
}
