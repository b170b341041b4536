/*
 * Creates a TcpSession from the socket, using the recorder, parser and isServer values inherited
 * from SessionBuilder, plus an optional heartbeat payload.
 */
package nova.android.networkcomponent

import java.net.Socket

class TcpSessionBuilder(private val socket: Socket) : SessionBuilder<TcpSession>() {

    private var heartBeatData: ByteArray? = null

    fun setHeartBeatData(data: ByteArray): TcpSessionBuilder {
        heartBeatData = data
        return this
    }

    override fun createSession(): TcpSession {
        return TcpSession(socket, recorder, parser, isServer, heartBeatData)
    }

}
