/*
 * Provider contract for TCP client connections keyed by string tags. getSocketTag derives a tag
 * from host, port and encryption flag. start connects within a timeout, and the other methods take
 * that tag to reach the Socket, the working state or the connection to stop.
 */
package nova.android.netcomponent.external.api

import java.net.Socket

import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider
import nova.android.netcomponent.internal.client.TcpClient

/**
 * 连接服务端的客户端接口
 */
interface ITcpClientApi: IProvider {

    fun getSocketTag(host: String, port: Int, isEncrypt: Boolean = false): String

    fun getSocket(tag: String): Socket?

    @Throws(NovaInvalidParamsException::class, NovaTimeoutException::class)
    fun start(host: String, port: Int, timeout: Int, isEncrypt: Boolean = false): Boolean

    fun stop(tag: String = ""): Boolean

    fun isWorking(tag: String): Boolean

    /**
     * Exposes the TcpClient instances keyed by their string tags.
     */
    fun getClients(): Map<String, TcpClient>

}
