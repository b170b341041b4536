/*
 * Manages MQTT connections that several apps can share, keyed by connection tag. The shared list
 * CloudManager.iotChannels records which app holds which tag, and all three methods lock on it so
 * starts, stops and checks never interleave. startMQTT records or refreshes the channel, reuses or
 * creates one IoTListener per tag, and starts the client. stopMQTT stops a tag's client only when
 * no other app still holds that tag. mqttClient must be assigned, which init's injection is meant
 * to do, before start or stop is called.
 */
package nova.android.cloudcomponent.internal.impl

import android.content.Context

import java.util.concurrent.ConcurrentHashMap

import nova.android.cloudcomponent.external.api.IoTLauncherApi
import nova.android.cloudcomponent.external.contract.LauncherListener
import nova.android.cloudcomponent.internal.contract.CloudManager
import nova.android.cloudcomponent.internal.contract.IoTChannelInfo
import nova.android.cloudcomponent.internal.contract.IoTListener
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.netcomponent.external.api.IMQTTClientApi
import nova.android.netcomponent.external.bean.MQTTConnectInfo

class IoTLauncherImpl: IoTLauncherApi {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("IoTLauncherImpl")

    lateinit var mqttClient: IMQTTClientApi

    /**
     * Entries are never removed here, so a later start with the same tag reuses the first
     * listener, including its original signatureKey.
     */
    private val listeners: ConcurrentHashMap<String, IoTListener> = ConcurrentHashMap()

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    override fun startMQTT(
        app: String, connectInfo: MQTTConnectInfo, signatureKey: String, listener: LauncherListener?
    ) {
        synchronized(CloudManager.iotChannels) {

            // An open channel with this tag counts as connected even if another app started it;
            // the listener gets onSuccess and nothing restarts.
            if (CloudManager.iotChannels.any { it.isOpen && it.tag == connectInfo.tag }) {
                logger.info("${connectInfo.tag} already connected")
                listener?.onSuccess()
                return
            } else {
                // A closed channel with the same tag is refreshed in place, keeping its original
                // app, so this method never adds a second entry for one tag.
                val info = CloudManager.iotChannels.firstOrNull { it.tag == connectInfo.tag }
                if (info != null) {
                    info.updateInfo(connectInfo)
                    info.listener = listener
                } else {
                    CloudManager.iotChannels.add(IoTChannelInfo(app, connectInfo, listener))
                }
            }

            val ioTListener = listeners[connectInfo.tag]
                ?: IoTListener(connectInfo, signatureKey, mqttClient).also {
                    listeners[connectInfo.tag] = it
                }

            // Synchronous start failures reach the same listener as later failures, with code 1
            // and the message or an empty string.
            try {
                mqttClient.start(connectInfo, ioTListener)
            } catch (e: Exception) {
                e.printStackTrace()
                logger.info("start mqtt failed, ${e.message}")
                ioTListener.onFailure(1, e.message ?: "")
            }
        }
    }

    override fun stopMQTT(app: String, tag: String?) {
        synchronized(CloudManager.iotChannels) {
            logger.info("try stop $app: $tag")
            var removed = false
            val iterator = CloudManager.iotChannels.iterator()
            while (iterator.hasNext()) {
                val channel = iterator.next()
                // Parsed as (same app and null tag) or same tag. With a tag given, channels of any
                // app with that tag match; with a null tag, all of this app's channels match.
                if (!(channel.app == app && tag == null || channel.tag == tag)) {
                    continue
                }

                removed = true
                // Example: apps A and B both hold tag t. Stopping A finds B's entry, so nothing is
                // removed or stopped, though removed is still set.
                val other = CloudManager.iotChannels.any { info ->
                    info.tag == channel.tag && info.app != channel.app
                }

                if (other) {
                    logger.info("other app is using url(${channel.tag})")
                } else {
                    // Removing through the iterator lets the loop go on over the same list.
                    iterator.remove()
                    mqttClient.stop(channel.tag)
                    logger.info("remove and stop url(${channel.tag})")
                }

            }
            if (!removed) logger.info("$app have no channel $tag")
        }

    }

    override fun isMQTTAlive(app: String, tag: String?): Boolean {
        synchronized(CloudManager.iotChannels) {
            // A null or empty tag checks any of this app's channels, otherwise only the one with
            // that tag, and a channel counts only if it is both in use and open.
            return if (tag.isNullOrEmpty()) {
                CloudManager.iotChannels.any { it.app == app && it.isUsing && it.isOpen }
            } else {
                CloudManager.iotChannels.any { it.app == app && it.isUsing && it.isOpen && it.tag == tag }
            }
        }
    }

}
