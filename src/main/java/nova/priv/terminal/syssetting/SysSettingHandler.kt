/*
 * Connects sys-setting receivers and replies to SysSettingMessengerManager. Receivers register
 * under a command number, and their replies are sent back through the manager for the given
 * message.
 */
package nova.priv.terminal.syssetting

import android.content.Context
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.messengerbusinesscomponent.external.api.ISysSettingHandler
import nova.android.messengerbusinesscomponent.external.contract.ISysSettingReceiver
import nova.android.messengercomponent.ProcessMessage

class SysSettingHandler: ISysSettingHandler {

    private val logger = LoggerManager.getRunningLogger("SysSettingHandler")

    override fun init(context: Context) {
        logger.info("init")
    }

    /**
     * Registers the receiver with the manager under this command, so incoming messages carrying it
     * reach that receiver.
     */
    override fun inject(receiver: ISysSettingReceiver, command: Int) {
        logger.debug("inject sys: $command")
        SysSettingMessengerManager.inject(command, receiver)
    }

    /**
     * The original ProcessMessage is passed along so the manager can direct the statusCode and
     * payload to the right request.
     */
    override fun response(context: ProcessMessage, statusCode: Short, response: Any?) {
        SysSettingMessengerManager.dispatchResponse(context, statusCode, response)
    }
}
