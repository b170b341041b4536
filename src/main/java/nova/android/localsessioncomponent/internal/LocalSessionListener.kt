/*
 * Per-session listener that splits incoming packets into heartbeats and business data. Heartbeats
 * are only echoed back when this side is the server. Everything else goes to
 * LocalControllerManager for dispatch. On close it unregisters the session before calling the
 * optional onClosed callback.
 */
package nova.android.localsessioncomponent.internal

import nova.android.localsessioncomponent.internal.util.PeerUtils
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.networkcomponent.ISessionListener
import nova.android.networkcomponent.TcpSession

class LocalSessionListener(var session: TcpSession,var isServer:Boolean,var onClosed:((session: TcpSession)->Unit)? = null) : ISessionListener {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("LocalServerImpl")

    override fun onReceive(data: ByteArray) {
        val what = PeerUtils.getWhat(data)
        val sequence = PeerUtils.getSequence(data)
        // what为3且序号为0的包是心跳包
        if (what == 0x03.toShort() && sequence == 0) {
            onHeartBeat(data)
        } else {
            handleBusiness(data)
        }
    }

    /**
     * Unregisters the session and notifies disconnect listeners first, then runs the caller's
     * onClosed callback.
     */
    override fun onClose() {
        LocalControllerManager.onDisconnect(session)
        logger.info("tcp ${LocalControllerManager.getChannelTag(session)} disconnected")
        onClosed?.invoke(session)
    }

    private fun onHeartBeat(data: ByteArray) {
        logger.debug("tcp heartbeat from ${LocalControllerManager.getChannelTag(session)}")

        // Only the server side echoes the heartbeat packet back unchanged; a client just logs it.
        if (isServer) {
            session.send(data)
        }
    }

    // 处理业务
    private fun handleBusiness(data: ByteArray) {
        LocalControllerManager.receiveData(data, session)
    }
}
