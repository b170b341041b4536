package nova.android.netcomponent.internal.client

import android.content.Context
import java.util.Collections
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import nova.android.commonlibrary.ResultCallBack
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.netcomponent.external.bean.MQTTConnectInfo
import nova.android.netcomponent.external.contract.MQTTListener
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/**
 * A device's MQTT session with the IoT platform: it connects to the domain (host[:port], port 1883
 * by default) as the device, signing with its device secret (HMAC-SHA1 over client id, device
 * name and product key), and reconnects by itself once connected.
 */
internal class AliMQTTClientProxy(
    private val context: Context,
    override val connectInfo: MQTTConnectInfo,
    listener: MQTTListener
) : MQTTSession {

    private val logger = LoggerManager.getRunningLogger("AliMQTTClientProxy")

    private val listeners = Collections.synchronizedSet(HashSet<MQTTListener>()).apply { add(listener) }

    @Volatile
    private var client: MqttAsyncClient? = null

    override fun addListener(listener: MQTTListener) {
        listeners.add(listener)
    }

    override fun isWorking() = client?.isConnected == true

    @Synchronized
    override fun start() {
        if (isWorking()) {
            listeners.toList().forEach { it.onOpen() }
            return
        }
        stop()
        val info = connectInfo
        val serverUri = if (info.domain.contains("://")) info.domain else "tcp://${info.domain}"
        val mqttClient = MqttAsyncClient(
            if (serverUri.substringAfter("://").contains(":")) serverUri else "$serverUri:$DEFAULT_PORT",
            "${info.deviceName}|securemode=3,signmethod=hmacsha1|", MemoryPersistence())
        mqttClient.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                logger.info("connected(${info.tag}), reconnect $reconnect")
                listeners.toList().forEach { it.onOpen() }
            }

            override fun connectionLost(cause: Throwable?) {
                logger.info("connection lost(${info.tag}): ${cause?.message}")
                listeners.toList().forEach { it.onClose() }
            }

            override fun messageArrived(topic: String, message: MqttMessage) {
                listeners.toList().forEach { it.onReceive(topic, String(message.payload, Charsets.UTF_8)) }
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {}
        })
        val options = MqttConnectOptions().apply {
            userName = "${info.deviceName}&${info.productKey}"
            password = sign(info).toCharArray()
            isAutomaticReconnect = true
            isCleanSession = true
            keepAliveInterval = KEEP_ALIVE
        }
        client = mqttClient
        logger.info("to connect ${info.tag}")
        try {
            mqttClient.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {}

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    onFailed(exception)
                }
            })
        } catch (e: MqttException) {
            onFailed(e)
        }
    }

    private fun onFailed(exception: Throwable?) {
        logger.error("connect ${connectInfo.tag} failed", exception)
        val code = (exception as? MqttException)?.reasonCode ?: MqttException.REASON_CODE_CLIENT_EXCEPTION.toInt()
        listeners.toList().forEach { it.onFailure(code.toShort(), exception?.message ?: "connect failed") }
    }

    @Synchronized
    override fun stop() {
        val mqttClient = client ?: return
        client = null
        try {
            if (mqttClient.isConnected) {
                mqttClient.disconnect().waitForCompletion(TIMEOUT)
            }
        } catch (e: MqttException) {
            logger.error("stop ${connectInfo.tag}", e)
        }
        try {
            // close throws while a connect is in progress or the client is connected, and waits for
            // a running disconnect, so a connect or a failed or timed-out disconnect is cut short
            mqttClient.disconnectForcibly(0, 0, false)
            mqttClient.close()
        } catch (e: MqttException) {
            logger.error("stop ${connectInfo.tag}", e)
        }
    }

    override fun publish(topic: String, content: String, qosLevel: Int, listener: ResultCallBack<Boolean>?) {
        act(listener) { it.publish(topic, content.toByteArray(Charsets.UTF_8), qosLevel, false, null, callback(listener)) }
    }

    override fun subscribeTopic(topic: String, listener: ResultCallBack<Boolean>?) {
        act(listener) { it.subscribe(topic, connectInfo.qos, null, callback(listener)) }
    }

    override fun unsubscribeTopic(topic: String, listener: ResultCallBack<Boolean>?) {
        act(listener) { it.unsubscribe(topic, null, callback(listener)) }
    }

    private fun act(listener: ResultCallBack<Boolean>?, action: (MqttAsyncClient) -> Unit) {
        val mqttClient = client?.takeIf { it.isConnected }
        if (mqttClient == null) {
            listener?.onCallBack(false, NOT_CONNECTED, "not connected")
            return
        }
        try {
            action(mqttClient)
        } catch (e: MqttException) {
            listener?.onCallBack(false, e.reasonCode.toShort(), e.message)
        }
    }

    private fun callback(listener: ResultCallBack<Boolean>?) = object : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken?) {
            listener?.onCallBack(true)
        }

        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
            listener?.onCallBack(false, ((exception as? MqttException)?.reasonCode ?: 1).toShort(), exception?.message)
        }
    }

    private fun sign(info: MQTTConnectInfo): String {
        val content = "clientId${info.deviceName}deviceName${info.deviceName}productKey${info.productKey}"
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(info.deviceSecret.toByteArray(Charsets.UTF_8), "HmacSHA1"))
        return mac.doFinal(content.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }

    private companion object {
        const val DEFAULT_PORT = 1883
        const val KEEP_ALIVE = 60
        const val TIMEOUT = 5_000L
        const val NOT_CONNECTED: Short = 18
    }
}
