/*
 * Thin facade for cloud control. init only logs, while injecting a receiver with its commands and
 * sending a response with a status code are passed unchanged to the shared CloudControllerManager.
 * Apart from its logger it keeps no state, so every instance acts on the same manager.
 */
package nova.android.cloudcomponent.internal.impl

import android.content.Context
import nova.android.cloudcomponent.external.api.ICloudControlHandler
import nova.android.cloudcomponent.external.contract.CloudControlReceiver
import nova.android.cloudcomponent.external.contract.RequestCommand
import nova.android.cloudcomponent.external.contract.RequestContext
import nova.android.cloudcomponent.internal.command.CloudControllerManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

class CloudControlHandler : ICloudControlHandler {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("CloudControlHandler")
    override fun init(context: Context) {
        logger.info("updateRequestContext")
    }

    override fun inject(receiver: CloudControlReceiver, vararg commands: RequestCommand) {

        CloudControllerManager.inject(receiver, *commands)
    }

    override fun response(context: RequestContext,statusCode:Short ,body: Any?) {
        CloudControllerManager.response(context,statusCode, body)
    }
}
