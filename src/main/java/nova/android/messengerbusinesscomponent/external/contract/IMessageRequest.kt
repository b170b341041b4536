/*
 * Declares a request sender with two forms. The async form hands its ProcessMessage to a
 * MessengerCallback, and the sync form returns one or null. Both take the command as type, action
 * and what, and what defaults to 22 when omitted.
 */
package nova.android.messengerbusinesscomponent.external.contract

import nova.android.messengercomponent.MessengerCallback
import nova.android.messengercomponent.ProcessMessage
import nova.android.moduleapi.IProvider

interface IMessageRequest : IProvider {

    /**
     * 异步调用
     * @param what 数据command，配合MessengerCommand.makeCommand()使用
     */
    fun sendAsync(
        type: Byte,
        action: Byte,
        what: Short = 22,
        data: Any? = null,
        callback: MessengerCallback
    )

    /**
     * 同步调用
     * @param what 数据command，配合MessengerCommand.makeCommand()使用
     */
    fun sendSync(
        type: Byte,
        action: Byte,
        what: Short = 22,
        data: Any? = null
    ): ProcessMessage?
}
