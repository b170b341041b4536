/*
 * Dispatcher for general legacy requests that passes each request's context and data straight to
 * its receiver.
 */
package nova.android.vnnoxservice.internal.ancient

import nova.android.dispatchcomponent.ImmediateRequestDispatcher
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver

class AncientCommonDispatcher : ImmediateRequestDispatcher<String, VnnoxAncientControlReceiver, AncientRequest>() {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("AncientCommonDispatcher")

    /**
     * No return value is produced; any reply is left to the receiver.
     */
    override fun handleRequest(request: AncientRequest, receiver: VnnoxAncientControlReceiver) {
        receiver.onReceive(request.context, request.data)
    }

    /**
     * Only logs the identifier and status code, since legacy requests expect no reply.
     */
    override fun response(request: AncientRequest, statusCode: Short, response: Any?) {
        logger.info("ancient vnnox not response: ${request.identifier}, $statusCode, $request")
    }
}
