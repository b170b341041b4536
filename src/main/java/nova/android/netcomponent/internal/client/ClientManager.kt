/*
 * Process-wide registry of live WebSocket sessions keyed by URL and MQTT sessions keyed by tag.
 * Both are held in concurrent maps, so any thread can add, look up and remove entries without
 * extra locking. Every add and remove is logged with its key.
 */
package nova.android.netcomponent.internal.client

import java.util.concurrent.ConcurrentHashMap

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

/**
 * WebSocket客户端管理
 */
object ClientManager {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("ClientManager")

    private val webSocketClients = ConcurrentHashMap<String, IWebSocket>()

    fun getWebSocketClient(url: String): IWebSocket? {
        return webSocketClients[url]
    }

    fun addWebSocketClient(url: String, client: IWebSocket) {
        // An existing entry under the same URL is replaced without being stopped.
        this.webSocketClients[url] = client
        logger.info("add: $url")
    }

    fun removeWebSocketClient(url: String) {
        // Removing a URL that is absent changes nothing but is still logged.
        this.webSocketClients.remove(url)
        logger.info("remove: $url")
    }

    private val mqttClients = ConcurrentHashMap<String, MQTTSession>()
    fun getMQTTClient(tag: String): MQTTSession? {
        return mqttClients[tag]
    }

    fun addMQTTClient(tag: String, client: MQTTSession) {
        // As with WebSocket clients, a repeated tag overwrites the earlier session.
        this.mqttClients[tag] = client
        logger.info("add: $tag")
    }

    fun removeMQTTClient(tag: String) {
        this.mqttClients.remove(tag)
        logger.info("remove: $tag")
    }
}
