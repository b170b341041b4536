/*
 * Callback handed each Socket a TCP server accepts.
 */
package nova.android.netcomponent.external.contract

import java.net.Socket

/**
 * Socket接收者
 */
interface Acceptor {
    fun onAccept(socket: Socket)
}
