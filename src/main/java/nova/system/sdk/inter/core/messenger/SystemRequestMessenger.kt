/*
 * Request messenger for SystemRequest/SystemResponse traffic over NovaSystemManager's connection.
 * Requests are packed with makePacket and sent asynchronously, tagged with this process id.
 * Replies are matched to pending contexts by sequence number. On an abnormal disconnect it
 * fabricates error replies for pending asynchronous requests so their callbacks still fire.
 */
package nova.system.sdk.inter.core.messenger

import android.os.Process
import android.os.RemoteException
import java.util.concurrent.ConcurrentLinkedQueue
import nova.system.sdk.inter.core.NovaSystemManager
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.connection.IConnectionStatusListener
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.core.protocol.bean.SystemResponse

class SystemRequestMessenger :
    BaseRequestMessenger<SystemRequest, SystemResponse>("system_response") {

    private val logger = LoggerManager.getRunningLogger("SystemRequestMessenger")

    /**
     * The listener is keyed by the package name of the builder's context, falling back to an empty
     * string when that context is null.
     */
    init {
        with(NovaSystemManager) {
            connection.addConnectStatusListener(builder.context?.packageName ?: "", object : IConnectionStatusListener {
                override fun connected() { }

                override fun disconnect() {
                    logger.info("the SDK is disconnected abnormally")

                    // Each fake reply is built from the pending request itself, with status 13 and
                    // an ErrorDescriptionBean JSON body, and goes through response() so matching
                    // and dispatch follow the normal path; synchronous waiters are skipped and end
                    // by timeout.
                    requests.forEach {
                        if (it.responseMessenger != null) {
                            // 主动回调，响应错误数据
                            response(
                                SystemResponse(
                                    it.request,
                                    13.toShort(),
                                    JsonUtil.toJsonString(
                                        ErrorDescriptionBean(
                                            "the SDK is disconnected abnormally, request to cancel"
                                        )
                                    )
                                )
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Takes the first pending context whose request sequence equals the reply's, so with duplicate
     * sequences the earliest queued one wins.
     */
    override fun findMessageContext(
        response: SystemResponse,
        requests: ConcurrentLinkedQueue<MessageContext<SystemRequest, SystemResponse>>
    ) = requests.firstOrNull { it.request.sequence == response.sequence }

    @Throws(RemoteException::class)
    override fun sendRequest(code: Int, request: SystemRequest) {
        NovaSystemManager
            .connection
            .asyncRequest(Process.myPid(), code, request.makePacket())
    }
}
