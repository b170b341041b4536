/*
 * Single entry point that owns two settings handlers, one for the cross-process channel and one
 * for traffic inside this process. Receivers are injected into both, so a command is served
 * whichever path its request arrives on. Replies are routed back by the request's isInternal flag.
 * Outgoing requests are built with obtainRequestMsg(3, command, data) and are sent either
 * synchronously or with a callback.
 */
package nova.priv.terminal.syssetting

import android.os.IBinder
import nova.android.messengerbusinesscomponent.external.contract.ISysSettingReceiver
import nova.android.messengercomponent.MessengerCallback
import nova.android.messengercomponent.ProcessMessage

object SysSettingMessengerManager {
    private val handler = SysSettingMessengerHandler()

    //在syssetting进程内的消息传递
    private val internalHandler = SysSettingMessengerInternalHandler()

    fun inject(command: Int, receiver: ISysSettingReceiver) {
        // A receiver missing from either handler would leave requests on that path with no
        // receiver.
        handler.inject(command, receiver)
        internalHandler.inject(command, receiver)
    }

    fun dispatchResponse(context: ProcessMessage, statusCode: Short, response: Any? = null) {
        // A reply must leave through the handler that received the request.
        if (context.isInternal()) {
            internalHandler.response(context, statusCode, response)
        } else {
            handler.response(context, statusCode, response)
        }
    }

    fun getBinder(): IBinder {
        // Only the cross-process handler's messenger is exposed, so other processes can only reach
        // that handler.
        return handler.getLocalMessenger().binder
    }

    // syssetting 内部调用内部界面
    fun handleInternalMessage(command: Int, data: Any? = null): ProcessMessage {
        val message = ProcessMessage.obtainRequestMsg(3, command,
                data)
        message.obj = 1
        // The !! throws NullPointerException if sendSync returns no reply.
        return internalHandler.sendSync(ProcessMessage(message))!!
    }

    // syssetting 内部调用内部界面
    fun handleInternalMessage(command: Int, data: Any? = null, callback: MessengerCallback) {
        val message = ProcessMessage.obtainRequestMsg(3, command,
                data)
        message.obj = 1
        internalHandler.sendAsync(ProcessMessage(message), callback)
    }

    // syssetting调用screenUnitService
    fun sendToScreen(command: Int, data: Any? = null): ProcessMessage {
        // The !! makes a missing reply throw NullPointerException rather than return null.
        return handler.sendSync(ProcessMessage(ProcessMessage.obtainRequestMsg(3, command, data)))!!
    }

    // syssetting调用screenUnitService
    fun sendToScreen(command: Int, data: Any? = null, callback: MessengerCallback) {
        handler.sendAsync(ProcessMessage(ProcessMessage.obtainRequestMsg(3, command, data)), callback)
    }

    /**
     * Routes like dispatchResponse, but unwraps the ProcessMessage from a dispatcher request.
     */
    fun response(context: SysSettingRequest, statusCode: Short, response: Any?) {
        if (context.context.isInternal()) {
            internalHandler.response(context.context.message, statusCode, response)
        } else {
            handler.response(context.context.message, statusCode, response)
        }
    }
}
