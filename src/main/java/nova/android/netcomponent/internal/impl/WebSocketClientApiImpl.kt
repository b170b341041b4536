/*
 * Routes WebSocket start, send and stop calls for a URL to the client that ClientManager keeps for
 * that URL. start either adds the listener to an existing client or creates an
 * OkWebSocketClientProxy with it. It then calls start on whatever client the URL maps to. send and
 * stop only act on a registered entry.
 */
package nova.android.netcomponent.internal.impl

import android.content.Context

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.netcomponent.external.api.IWebSocketClientApi
import nova.android.netcomponent.external.contract.WebSocketListener
import nova.android.netcomponent.internal.client.ClientManager
import nova.android.netcomponent.internal.client.OkWebSocketClientProxy

/**
 * WebSocketClientApiImpl
 */
internal class WebSocketClientApiImpl: IWebSocketClientApi {

    private val logger = LoggerManager.getRunningLogger("WebSocketClientApiImpl")

    /**
     * 初始化代理
     */
    override fun init(context: Context) {
        logger.info("init")
    }

    /**
     * 启动/接收
     * @param url 地址
     * @param timeout 超时时间，如果是0，则为默认的15秒
     * @param listener WebSocketListener监听实现
     */
    override fun start(url: String, timeout: Long, listener: WebSocketListener) {
        var webSocketClient = ClientManager.getWebSocketClient(url)
        when {
            // A working client keeps its connection and just gains another listener; start() below
            // is still called on it.
            webSocketClient?.isWorking() == true -> {
                logger.info("WebSocket($url) already started")
                webSocketClient.addListener(listener)
            }
            webSocketClient == null -> {
                logger.info("create web socket client")
                try {
                    // A timeout of 0 becomes 15000 ms; any other value, negative included, is
                    // passed on as given.
                    ClientManager.addWebSocketClient(
                        url,
                        OkWebSocketClientProxy(url, listener, if (timeout == 0L) 15 * 1000.toLong() else timeout)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    logger.error("create web socket failed", e)
                    // If construction or registration throws, the listener is notified through
                    // onClose instead of an exception reaching the caller.
                    listener.onClose()
                }
            }
            else -> {
                // An existing client that is not working only gets the listener added, then
                // start() below runs on it.
                webSocketClient.addListener(listener)
            }
        }
        // A newly created client was stored only in ClientManager, so it is looked up again before
        // starting.
        if (webSocketClient == null) {
            webSocketClient = ClientManager.getWebSocketClient(url)
        }
        webSocketClient?.start()
    }

    /**
     * 发送消息
     * @param url url
     * @param data 数据
     */
    override fun send(url: String, data: String) {
        val webSocketClient = ClientManager.getWebSocketClient(url)
        if (webSocketClient != null) {
            webSocketClient.send(data)
        } else {
            logger.error("client is null")
        }
    }

    /**
     * 关闭服务
     */
    override fun stop(url: String) {
        ClientManager.getWebSocketClient(url)?.stop()
        // The client is stopped first so it is closed before ClientManager drops its entry.
        ClientManager.removeWebSocketClient(url)
    }

}
