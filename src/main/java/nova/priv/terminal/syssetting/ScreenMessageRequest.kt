/*
 * Sends messages to the screen side through SysSettingMessengerManager. what, type and action are
 * packed into one command value, in that order, by MessengerCommand.makeCommand; sendSync returns
 * the reply, and sendAsync hands the reply to the callback.
 */
package nova.priv.terminal.syssetting

import android.content.Context
import nova.android.messengerbusinesscomponent.external.api.IScreenMessageRequest
import nova.android.messengercomponent.MessengerCallback
import nova.android.messengercomponent.MessengerCommand
import nova.android.messengercomponent.ProcessMessage

class ScreenMessageRequest : IScreenMessageRequest {

    /**
     * No setup is needed, since every call goes straight to the static manager.
     */
    override fun init(context: Context) {
    }

    override fun sendSync(type: Byte, action: Byte, what: Short, data: Any?): ProcessMessage {
        return SysSettingMessengerManager.sendToScreen(MessengerCommand.makeCommand(what, type, action), data)
    }

    override fun sendAsync(type: Byte, action: Byte, what: Short, data: Any?, callback: MessengerCallback) {
        SysSettingMessengerManager.sendToScreen(MessengerCommand.makeCommand(what, type, action), data, callback)
    }
}
