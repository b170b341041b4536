package nova.android.localsessioncomponent.internal.impl

import android.content.Context
import nova.android.localsessioncomponent.external.api.ILocalControlHandler
import nova.android.localsessioncomponent.external.contract.IDisconnectListener
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver
import nova.android.localsessioncomponent.external.contract.RequestCommand
import nova.android.localsessioncomponent.external.contract.RequestContext
import nova.android.localsessioncomponent.internal.LocalControllerManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

/**
 * Command injection, disconnect listeners and responses are handed straight to
 * LocalControllerManager.
 */
class LocalControlHandler : ILocalControlHandler {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("LocalControlHandler")

    /**
     * Only logs; the handler keeps no state of its own.
     */
    override fun init(context: Context) {
        logger.info("init")
    }

    override fun inject(receiver: LocalControlReceiver, vararg commands: RequestCommand) {
        // The spread operator hands the commands on as a vararg, not as one array argument.
        LocalControllerManager.inject(receiver, *commands)
    }

    override fun injectDisconnectListener(listener: IDisconnectListener) {
        LocalControllerManager.addDisconnectListener(listener)
    }

    /**
     * response may be null and is passed on unchanged.
     */
    override fun response(context: RequestContext, statusCode: Short, response: Any?) {
        LocalControllerManager.response(context, statusCode, response)
    }
}
