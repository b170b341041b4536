/*
 * Keeps one MQTT session per connection tag in ClientManager and forwards start, publish,
 * subscribe and stop calls to it. start either builds an AliMQTTClientProxy around the listener or
 * adds the listener to the session already stored, then starts it. Every other method looks the
 * session up by tag again, and init must run before any start that builds a proxy.
 */
package nova.android.netcomponent.internal.impl

import android.content.Context

import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.netcomponent.external.api.IMQTTClientApi
import nova.android.netcomponent.external.bean.MQTTConnectInfo
import nova.android.netcomponent.external.contract.MQTTListener
import nova.android.netcomponent.internal.client.AliMQTTClientProxy
import nova.android.netcomponent.internal.client.ClientManager
import nova.android.netcomponent.internal.client.MQTTSession

internal class MQTTClientImpl : IMQTTClientApi {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("MQTTClientImpl")

    /**
     * Set by init and read only when start builds a new proxy; as a lateinit property it throws if
     * read before init.
     */
    private lateinit var context: Context

    override fun init(context: Context) {
        logger.info("init")
        this.context = context
    }

    @Throws(NovaInvalidParamsException::class)
    override fun start(connectInfo: MQTTConnectInfo, listener: MQTTListener) {
        var mqttClient: MQTTSession? = ClientManager.getMQTTClient(connectInfo.tag)
        // For an existing session, running or not, the listener is added to it; a new proxy
        // instead receives the listener through its constructor.
        if (mqttClient == null || !mqttClient.isWorking()) {
            if (mqttClient == null) {
                logger.info("to create iot client")
                ClientManager.addMQTTClient(
                    connectInfo.tag, AliMQTTClientProxy(
                        context, connectInfo, listener
                    )
                )
            } else {
                logger.info("add listener")
                mqttClient?.addListener(listener)
            }
        } else {
            logger.info("MQTT(${connectInfo.tag}) already started")
            mqttClient?.addListener(listener)
        }
        // After the creation branch the local variable is still null, so the new proxy is fetched
        // again by tag. start() is then called in every branch, even when the session already
        // reports working.
        mqttClient = mqttClient ?: ClientManager.getMQTTClient(connectInfo.tag)
        mqttClient?.start() ?: logger.info("should not be null")
    }

    override fun send(tag: String, topic: String, data: String) {
        ClientManager.getMQTTClient(tag)?.let {
            // QoS comes from the connect info the proxy was built with, so each tag always
            // publishes at the QoS given to its first start.
            it.publish(topic, data, (it as AliMQTTClientProxy).connectInfo.qos)
        } ?: logger.error("client is null")
    }

    override fun isWorking(tag: String): Boolean {
        return ClientManager.getMQTTClient(tag)?.isWorking() ?: false
    }

    override fun subscribeTopic(tag: String, topic: String, listener: ResultCallBack<Boolean>?) {
        // When no session is stored for the tag, the callback gets false, code 18 and a message
        // instead.
        ClientManager.getMQTTClient(tag)?.subscribeTopic(topic, listener)
            ?: listener?.onCallBack(false, 18, "client is null")
    }

    override fun unsubscribeTopic(tag: String, topic: String, listener: ResultCallBack<Boolean>?) {
        ClientManager.getMQTTClient(tag)?.unsubscribeTopic(topic, listener)
            ?: listener?.onCallBack(false, 18, "client is null")
    }

    override fun stop(tag: String) {
        ClientManager.getMQTTClient(tag)?.stop() ?: logger.info("no client for: $tag")
        // The entry is removed even if no session existed; the next start for this tag then builds
        // a new proxy rather than reusing the old one.
        ClientManager.removeMQTTClient(tag)
    }
}
