/*
 * Receives requests on the "screen_to_sys_receive" messenger channel and hands each one, wrapped
 * as a SysSettingRequest, to a SysSettingDispatcher whose command receivers are registered through
 * inject. Replies also go out through that dispatcher. A failed dispatch is logged and answered
 * with an error reply, so the sender still gets a response.
 */
package nova.priv.terminal.syssetting

import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.messengerbusinesscomponent.external.contract.ISysSettingReceiver
import nova.android.messengercomponent.MessengerHandler
import nova.android.messengercomponent.ProcessMessage

open class SysSettingMessengerHandler : MessengerHandler("screen_to_sys_receive") {
    private val mLogger = LoggerManager.getRunningLogger(SysSettingMessengerHandler::class.java.simpleName)
    /**
     * Built on first use, whether that is an inject call or the first incoming request.
     */
    private val dispatcher by lazy {
        SysSettingDispatcher()
    }

    fun inject(command: Int, receiver: ISysSettingReceiver) {
        dispatcher.inject(command, receiver)
    }

    override fun handlerRequest(request: ProcessMessage) {
        super.handlerRequest(request)
        try {
            dispatcher.dispatch(SysSettingRequest(request), true)
        } catch (e: NovaException) {
            mLogger.error(e.message, e)
            // A NovaException carries its own error code, and that code becomes the reply status.
            response(request.message, e.errorCode,
                    ErrorDescriptionBean(e.message))
        } catch (e: Exception) {
            mLogger.error(e.message, e)
            // Any other exception is answered with status 1 and the exception message.
            response(request.message, 1, ErrorDescriptionBean(e.message))
        }
    }
    
    fun response(context: ProcessMessage, statusCode: Short, response: Any? = null) {
        dispatcher.response(SysSettingRequest(context), statusCode, response)
    }

}
