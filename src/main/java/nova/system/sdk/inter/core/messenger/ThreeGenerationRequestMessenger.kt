/*
 * Request messenger for three-generation protocol packets. Raw bytes from getRequestData are sent
 * over NovaSystemManager's connection, tagged with this process id. Replies are matched to pending
 * contexts by labels and register address. Like the system messenger, it answers pending
 * asynchronous requests with fake replies when the connection drops abnormally.
 */
package nova.system.sdk.inter.core.messenger

import android.os.Process
import android.os.RemoteException
import java.util.concurrent.ConcurrentLinkedQueue
import nova.system.sdk.inter.core.NovaSystemManager
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.system.sdk.inter.core.connection.IConnectionStatusListener
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPRequestPacket
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPResponsePacket

class ThreeGenerationRequestMessenger :
    BaseRequestMessenger<TPRequestPacket, TPResponsePacket>("three_generate_response") {

    private val logger = LoggerManager.getRunningLogger("ThreeGenerationRequestMessenger")

    init {
        with(NovaSystemManager) {
            connection.addConnectStatusListener(builder.context?.packageName ?: "", object : IConnectionStatusListener {
                override fun connected() { }

                override fun disconnect() {
                    logger.info("the SDK is disconnected abnormally")

                    requests.forEach {
                        // Only async contexts get a fake reply, built by makeResponsePacket with 1
                        // as the second argument; a request with code 1 gets null data, and any
                        // other request with data length 4 gets four zero bytes.
                        if (it.responseMessenger != null) {
                            // 主动回调，响应错误数据
                            response(
                                it.request.makeResponsePacket(
                                    // 请求码为1时不带数据，其他请求按数据长度补充空数据
                                    if (it.request.getCode() == 1.toByte()) null else ByteArray(it.request.getDataLen().toInt()),
                                    1
                                )
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Two pending requests sharing labels and register address are ambiguous, and the earliest
     * queued one receives the reply.
     */
    override fun findMessageContext(
        response: TPResponsePacket,
        requests: ConcurrentLinkedQueue<MessageContext<TPRequestPacket, TPResponsePacket>>
    ) = requests.firstOrNull {
        it.request.getLabels() == response.getLabels() &&
                it.request.getRegAddress() == response.getRegAddress()
    }

    @Throws(RemoteException::class)
    override fun sendRequest(
        code: Int,
        request: TPRequestPacket
    ) {
        NovaSystemManager
            .connection
            .asyncThreeGenerationRequest(Process.myPid(), request.getRequestData())
    }
}
