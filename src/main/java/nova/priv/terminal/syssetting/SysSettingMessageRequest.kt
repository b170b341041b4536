/*
 * Sends sys-setting messages into this process through
 * SysSettingMessengerManager.handleInternalMessage rather than to the screen, packing what, type
 * and action into one command value.
 */
package nova.priv.terminal.syssetting

import android.content.Context
import nova.android.messengerbusinesscomponent.external.api.ISysSettingMessageRequest
import nova.android.messengercomponent.MessengerCallback
import nova.android.messengercomponent.MessengerCommand
import nova.android.messengercomponent.ProcessMessage

class SysSettingMessageRequest : ISysSettingMessageRequest {
    override fun init(context: Context) {
    }

    /**
     * Returns the reply message directly. sendAsync delivers it through the callback instead.
     */
    override fun sendSync(type: Byte, action: Byte, what: Short, data: Any?): ProcessMessage {
        return SysSettingMessengerManager.handleInternalMessage(MessengerCommand.makeCommand(what, type, action), data)
    }

    override fun sendAsync(type: Byte, action: Byte, what: Short, data: Any?, callback: MessengerCallback) {
        SysSettingMessengerManager.handleInternalMessage(MessengerCommand.makeCommand(what, type, action), data, callback)
    }
}
