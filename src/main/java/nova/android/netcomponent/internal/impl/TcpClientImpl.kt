/*
 * Keeps one TcpClient per tag, built from host, port and encryption flag, in a concurrent map that
 * every method uses. start reuses a client under the same tag if it is connected. Otherwise it
 * stops and drops the old one, creates and starts a new one, and stores it only when starting
 * succeeds or reports it is already done. stop closes one client by tag, or all of them when the
 * tag is empty; the other methods only read the map.
 */
package nova.android.netcomponent.internal.impl

import android.content.Context

import java.net.Socket
import java.util.concurrent.ConcurrentHashMap

import nova.android.exceptioncomponent.NovaAlreadyDoneException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.netcomponent.external.api.ITcpClientApi
import nova.android.netcomponent.internal.client.TcpClient

/**
 * TcpClientImpl
 */
internal class TcpClientImpl : ITcpClientApi {

    private var logger = LoggerManager.getRunningLogger("TcpClientImpl")
    /** 连接客户端 */
    private val clients = ConcurrentHashMap<String, TcpClient>()

    /**
     * 启动TCP客户端
     * @param host 地址
     * @param port 地址端口
     * @param timeout 连接超时时间，没有传或者小于0时，为默认的10秒
     * @param isEncrypt 是否加密
     * @return 是否开启成功，只有已建立客户端，连接成功才返回true
     */
    @Synchronized
    override fun start(host: String, port: Int, timeout: Int, isEncrypt: Boolean): Boolean {
        if (host.isEmpty()) throw NovaInvalidParamsException("invalid host")
        // Port 0 passes this check; only negative ports are rejected.
        if (port < 0) throw NovaInvalidParamsException("invalid port")
        // 构建tag
        val tag = getSocketTag(host, port, isEncrypt)
        // 已存在客户端，如果正在工作，直接返回
        if (clients.containsKey(tag)) {
            // 如果已经在工作，不进行创建
            if (clients[tag]?.isConnected() == true) {
                logger.info("contains tag $tag")
                return true
            }

            // 否则就是需要重新创建启动了
            clients[tag]?.stop()
            // A stored client that is no longer connected is stopped and removed so a fresh one
            // can take its tag.
            clients.remove(tag)
            logger.info("closed tag $tag")
        }
        // 创建客户端
        logger.info("try to create tcp $tag")
        // Any timeout of zero or below becomes 10000, so a timeout of 0 and a timeout of -5 both
        // wait 10 seconds.
        val tcpClient = TcpClient(host, port, if (timeout <= 0) 10 * 1000 else timeout, isEncrypt)
        try {
            tcpClient.start()
            clients[tag] = tcpClient
        } catch (e: NovaAlreadyDoneException) {
            logger.info("already connected: $tag")
            // An already-done report from start() still counts as success, so the client is kept
            // and true is returned.
            clients[tag] = tcpClient
        } catch (e: NovaTimeoutException) {
            // Timeouts reach the caller as exceptions, while any other failure returns false; in
            // both cases the new client is not stored.
            throw e
        } catch (e: Exception) {
            logger.info("connect failed: $tag, ${e.message}")
            return false
        }
        return true
    }

    /**
     * tcp客户端是否连接
     * @param tag tcp关键字
     * @return 是否开启
     */
    override fun isWorking(tag: String): Boolean {
        return clients[tag]?.isConnected() == true
    }

    /**
     * 停止TCP客户端
     */
    override fun stop(tag: String): Boolean {
        if (tag.isEmpty()) {
            logger.info("try to close all tcp clients")
            kotlin.synchronized(clients) {
                // Each client is stopped, then removed through the iterator, so the map ends up
                // empty.
                val iterator = clients.iterator()
                while (iterator.hasNext()) {
                    val client = iterator.next()
                    client.value.stop()
                    iterator.remove()
                }
            }
        } else {
            // 没有找到该对象，直接退出即可
            if (!clients.containsKey(tag)) {
                logger.info("could not find tcp: $tag")
                return false
            }
            logger.info("try to close tcp $tag")
            clients[tag]?.stop()
            clients.remove(tag)
        }
        return true
    }

    /**
     * 获取所有的客户端
     */
    override fun getClients(): Map<String, TcpClient> {
        // Returns the live map itself, so callers see later additions and removals.
        return clients
    }

    /**
     * 通过TAG，获取Socket
     */
    override fun getSocket(tag: String): Socket? {
        return clients[tag]?.socket
    }

    /**
     * 获取对应的Socket标签
     */
    override fun getSocketTag(host: String, port: Int, isEncrypt: Boolean): String {
        return "$host:$port-$isEncrypt"
    }

    /**
     * 初始化代理
     */
    override fun init(context: Context) {}
}
