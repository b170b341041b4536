/*
 * Sends cloud requests over a WebSocket connection and delivers the matching response in one of
 * three ways: through a callback, as a blocking return value, or as an RxJava Single. Each request
 * is serialized into a CloudPackage carrying a request id drawn from a shared sequence. The
 * request is registered in CloudRequestManager.requests under that id so the response handler can
 * find its listener and target type. The socket URL comes either from the caller or from the first
 * bound, open channel in CloudManager.channels for the app. The callback and Rx paths also arm a
 * timer that resends the request before giving up.
 */
package nova.android.cloudcomponent.internal.impl

import android.content.Context

import io.reactivex.Single

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

import nova.android.cloudcomponent.external.api.WebSocketRequestApi
import nova.android.cloudcomponent.external.bean.CloudRequestData
import nova.android.cloudcomponent.internal.command.CloudRequestManager
import nova.android.cloudcomponent.internal.command.WebSocketRequest
import nova.android.cloudcomponent.internal.command.bean.CloudPackage
import nova.android.cloudcomponent.internal.contract.CloudManager
import nova.android.commonlibrary.ResultListener
import nova.android.exceptioncomponent.NovaBaseException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil

internal class WebSocketRequestApiImpl : WebSocketRequestApi {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("WebSocketRequestApiImpl")

    /**
     * Milliseconds used both as the blocking wait in requestSync and as the interval between timer
     * ticks on the callback path.
     */
    private val TIME_OUT = 15000L
    /**
     * Total number of sends on the callback path before the request fails with a timeout.
     */
    private val MAX_RETRY_COUNT = 3

    override fun init(context: Context) {
        logger.info("updateRequestContext")
    }

    override fun <T, S> requestAsync(app: String, url: String?, cloudRequest: CloudRequestData<T>,
                                     listener: ResultListener<S>?, command: Int) {
        wsRequestAsync(app, url, cloudRequest, listener, null, command)
    }

    /**
     * Returns null on error, on timeout or when no socket URL is found, so callers cannot tell
     * these cases apart from the return value alone.
     */
    override fun <T, S> requestSync(app: String, url: String?, cloudRequest: CloudRequestData<T>, sType: Type, command: Int): S? {
        val lock = Object()
        var result: S? = null
        var done = false

        // A non-empty caller URL is used as given, without the "ws" prefix check that
        // wsRequestAsync applies.
        var wsUrl = url?.takeIf { it.isNotEmpty() }
        if (wsUrl == null) {
            wsUrl = getWsUrl(app)?.takeIf { it.isNotEmpty() }
        }
        if (wsUrl != null) {
            // Ids come from a shared counter, so concurrent requests on any path get distinct keys
            // in the requests map.
            val requestId = CloudRequestManager.sequenceGenerator.incrementAndGet()
            val data = JsonUtil.toJsonString(CloudPackage(app, requestId, command, 1.toShort(), cloudRequest))
            if (data != null) {
                val request = WebSocketRequest(sType, object : ResultListener<Any?> {
                    override fun onSuccess(data: Any?) {
                        result = data as S?
                        synchronized(lock) {
                            done = true
                            lock.notify()
                        }
                    }

                    override fun onError(errorCode: Int, errorDetail: String?) {
                        logger.error("sync web socket request error: $errorCode, $errorDetail")
                        synchronized(lock) {
                            done = true
                            lock.notify()
                        }
                    }
                })
                // The entry is registered before send so a fast response can already find its
                // listener.
                CloudRequestManager.requests[requestId] = request
                logger.info("ws send: size(${data.length}), $data")
                CloudRequestManager.wsClientApi.send(wsUrl, data)
            } else {
                logger.error("request data is null")
            }
            // Block until the response listener wakes us up or the timeout elapses
            synchronized(lock) {
                if (!done) {
                    lock.wait(TIME_OUT)
                }
            }
            // The entry is removed whether the call succeeded, failed or timed out, so a late
            // response finds no listener.
            CloudRequestManager.requests.remove(requestId)
        } else {
            logger.error("web socket is not alive: $app")
        }
        return result
    }

    /**
     * The Single subscribes lazily; each subscription sends a new request with a new id, and a
     * null payload is turned into NovaNullException rather than a success.
     */
    override fun <T, S> requestRx(app: String, url: String?, cloudRequest: CloudRequestData<T>, sType: Type, command: Int): Single<S> {
        return Single.create<S> { emitter ->
            this.wsRequestAsync(app, url, cloudRequest, object : ResultListener<S?> {
                override fun onSuccess(data: S?) {
                    if (data == null) {
                        emitter.onError(NovaNullException("get data null"))
                    } else {
                        emitter.onSuccess(data)
                    }
                }

                override fun onError(errorCode: Int, errorDetail: String?) {
                    logger.error("socket request error: $errorCode, $errorDetail")
                    emitter.onError(NovaBaseException(errorCode, errorDetail))
                }
            }, sType, command)
        }
    }

    private fun <T> wsRequestAsync(app: String, url: String?, cloudRequest: CloudRequestData<T>,
                                   listener: ResultListener<*>?, sType: Type?, command: Int = 0) {
        // A caller URL counts only if it is non-empty and starts with "ws"; otherwise the app's
        // open channel is looked up.
        val isNotEmptyWs = url != null && url.isNotEmpty() && url.startsWith("ws")
        val wsUrl = if (isNotEmptyWs) {
            url
        } else {
            getWsUrl(app)?.takeIf { it.isNotEmpty() }
        }

        if (wsUrl != null) {
            val requestId = CloudRequestManager.sequenceGenerator.incrementAndGet()
            val data = JsonUtil.toJsonString(CloudPackage(app, requestId, command, 1.toShort(), cloudRequest))
            if (data != null) {
                requestAsync(requestId, data, wsUrl, listener, sType)
            } else {
                logger.error("request data is null")
                // Failures to build or route the request are reported synchronously through the
                // listener, before anything is sent.
                listener?.onError(2, "request data is null")
            }
        } else {
            val error = "web socket is not alive: $app"
            logger.error(error)
            listener?.onError(18, error)
        }
    }

    /**
     * The channel list is shared with other threads, so it is scanned under its own monitor; the
     * first channel matching the app that is both bound and open wins.
     */
    private fun getWsUrl(app: String): String? {
        var wsUrl: String? = null
        synchronized(CloudManager.channels) {
            for (channel in CloudManager.channels) {
                if (channel.app == app && channel.isBound && channel.isOpen) {
                    wsUrl = channel.url
                    break
                }
            }
        }
        return wsUrl
    }

    /**
     * With a null listener the data is still sent, but no entry is registered and no timer is
     * armed, so any response goes unhandled.
     */
    private fun requestAsync(requestId: Long, data: String, wsUrl: String, listener: ResultListener<*>?, sType: Type? = null) {
        if (listener != null) {
            val task = object : ScheduleTimerExecutor.AbstractFutureTask() {
                // Counts sends made so far; the initial send counts as 1.
                var count = 1
                override fun execute() {
                    // A disposed entry means the request was already settled, so this tick does
                    // nothing and schedules nothing further.
                    if (CloudRequestManager.requests[requestId]?.disposed == true) {
                        logger.info("request $requestId is disposed")
                    } else {
                        logger.info("request $requestId timeout")
                        // Example with TIME_OUT 15000 and MAX_RETRY_COUNT 3: the data is sent at 0
                        // s and resent at 15 s (count 2) and at 30 s (count 3). At 45 s count
                        // equals 3, so the entry is disposed and removed and the listener gets
                        // error 4.
                        if (count >= MAX_RETRY_COUNT) {
                            CloudRequestManager.requests[requestId]?.disposed = true
                            CloudRequestManager.requests.remove(requestId)
                            logger.info("retry failed")
                            listener.onError(4, "time out")
                        } else {
                            count++
                            ScheduleTimerExecutor.schedule(this, TIME_OUT, TimeUnit.MILLISECONDS)
                            logger.info("retry $count, ws send: size(${data.length}), $data")
                            CloudRequestManager.wsClientApi.send(wsUrl, data)
                        }
                    }
                }
            }
            // The timer is armed before the entry is stored, so the task may read the map before
            // the entry exists; it then treats the request as not disposed.
            ScheduleTimerExecutor.schedule(task, TIME_OUT, TimeUnit.MILLISECONDS)
            // Without an explicit type, take the response type from the listener's generic interface
            CloudRequestManager.requests[requestId] = WebSocketRequest(sType ?: ((listener::class.java).genericInterfaces[0] as ParameterizedType).actualTypeArguments[0], task, listener)
        }
        // This first send happens after registration, so the response can always be matched to the
        // stored request.
        logger.info("ws send: size(${data.length}), $data")
        CloudRequestManager.wsClientApi.send(wsUrl, data)
    }

}
