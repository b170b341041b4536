/*
 * Handles websocket events for one URL by updating every channel in CloudManager.channels that
 * shares that URL. On open, it authenticates once and marks those channels open, then notifies
 * their listeners. On close, it fails those listeners and marks the channels closed. A randomized
 * reconnect is scheduled only when a binding exists. Incoming text is parsed as a CloudPackage and
 * routed by content type to the controller for requests and reports, or to the pending-request
 * manager for responses.
 */
package nova.android.cloudcomponent.internal.contract

import java.util.concurrent.TimeUnit
import nova.android.cloudcomponent.external.contract.RequestContext
import nova.android.cloudcomponent.internal.command.CloudControllerManager
import nova.android.cloudcomponent.internal.command.CloudRequestManager
import nova.android.cloudcomponent.internal.command.bean.CloudPackage
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.netcomponent.external.api.IWebSocketClientApi
import nova.android.netcomponent.external.contract.WebSocketListener
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.RandomUtil

internal class CloudListener(
    private val app: String,
    private val url: String,
    private val clientApi: IWebSocketClientApi?
) : WebSocketListener {

    /**
     * Bounds, in seconds, of the random reconnect delay passed to RandomUtil.randomInt.
     */
    private val minRetryConnectTime = 15
    private val maxRetryConnectTime = 60
    private val logger = LoggerManager.getRunningLogger("CloudListener")

    override fun onOpen() {
        // The matching channels are copied under the list's lock so the loop below does not
        // iterate the shared list. An empty match returns before authenticating.
        val allChannels = synchronized(CloudManager.channels) {
            CloudManager.channels.filter {
                it.url == url
            }
        }.ifEmpty {
            null
        } ?: return
        CloudRequestManager.authenticate(app, url)
        allChannels.forEach {
            it.isOpen = true
            if (!it.isBound) { // not bind
                logger.info("ws created")
                val oldListener = it.listener
                it.listener?.onSuccess()
                // For unbound channels the listener is one-shot: it is cleared if onSuccess left
                // it unchanged, but kept if the callback installed a new one.
                if (oldListener == it.listener) {
                    logger.debug("clear listener")
                    it.listener = null
                } else {
                    logger.debug("updated listener")
                }
            } else { // already bind
                logger.info("ws resume")
                it.listener?.onSuccess()
            }
        }
    }

    override fun onClose() {
        val allChannels = synchronized(CloudManager.channels) {
            CloudManager.channels.filter {
                it.url == url
            }
        }
        allChannels.forEach {
            logger.info("ws disconnected")
            if (!it.isBound) { // not bind
                val oldListener = it.listener
                it.listener?.onFailed()
                if (oldListener == it.listener) {
                    logger.debug("clear listener")
                    it.listener = null
                } else {
                    logger.debug("updated listener")
                }
            } else { // bind already
                it.listener?.onFailed()
            }
            // The flag is reset only after the callback, so listeners still see isOpen as true
            // inside onFailed.
            it.isOpen = false
        }
        logger.info(allChannels.joinToString {
            it.app
        } + " web socket disconnected: ${url}")
        // 是否需要延迟重连
        // 判断端侧是否有绑定的cloud应用
        if (allChannels.any {
                it.isBound
            } || isBoundElsewhere()) {
            // 需要重连
            reConnect()
        } else {
            logger.info(allChannels.joinToString {
                it.app
            } + " not bound, 不重连")
        }
    }

    override fun onReceive(text: String) {
        logger.info("${url.hashCode()} receive P-WS:" + text)
        // An unparsable or null result is logged and the message is dropped.
        val cp = JsonUtil.fromJson(text, CloudPackage::class.java) ?: run {
            logger.error("json parse error")
            return
        }
        when (cp.contentType) {
            CloudManager.contentTypeRequest,
            CloudManager.contentTypeReport,
            -> {
                // The URL is passed as channelTag, identifying the connection the request arrived
                // on.
                CloudControllerManager.request(
                    RequestContext(
                        channelTag = url,
                        app = cp.app,
                        requestId = cp.requestId,
                        contentType = cp.contentType,
                        command = cp.command
                    ),
                    cp.content,
                )
            }

            CloudManager.contentTypeResponse -> {
                CloudRequestManager.onResponse(
                    cp.requestId,
                    cp.content
                )
            }

            else -> {
                logger.error("invalid content type: ${cp.contentType.toInt()}")
            }
        }
    }

    override fun onReceive(data: ByteArray) {
        logger.info("receive byte array not implemented") // now use string, bytes not implemented
    }

    /**
     * A single task instance per listener lets reConnect check isAlive and avoid stacking retries.
     * The restart passes this same listener, so the new socket reports here.
     */
    private val retryTask = object : ScheduleTimerExecutor.AbstractFutureTask() {
        override fun execute() {
            logger.info("重连：" + url)
            clientApi?.start(url, 0, this@CloudListener)
        }
    }

    /**
     * A missing injector, or one that throws NovaUnsupportedException, counts as not bound.
     */
    private fun isBoundElsewhere(): Boolean = try {
        CloudManager.injector?.isBound() == true
    } catch (e: NovaUnsupportedException) {
        false
    }

    private fun reConnect() {
        // Only one retry is pending at a time, so another close during the wait only logs.
        if (!ScheduleTimerExecutor.isAlive(retryTask)) {
            // For example, a result of 37 schedules the restart 37 seconds later.
            val delaySecond = RandomUtil.randomInt(minRetryConnectTime, maxRetryConnectTime).toLong()
            logger.info("$delaySecond 秒后重连")
            ScheduleTimerExecutor.schedule(
                retryTask,
                delaySecond,
                TimeUnit.SECONDS,
            )
        } else {
            logger.info("was retrying")
        }
    }
}
