/*
 * Sends cloud requests over an MQTT channel and returns each result through a callback, a blocking
 * call or an RxJava Single. requestAsync and requestSync both go through requestRx, which picks a
 * usable channel from CloudManager.iotChannels and then calls request. request gives each package
 * a number from an atomic counter, stores a pending entry in IoTRequestManager.requests under that
 * number, schedules a 15-second timeout and publishes the package as JSON. init must run first,
 * because it injects clientApi, which every send uses.
 */
package nova.android.cloudcomponent.internal.impl

import android.content.Context
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import nova.android.cloudcomponent.external.api.MQTTRequestApi
import nova.android.cloudcomponent.external.bean.CloudRequestData
import nova.android.cloudcomponent.internal.command.IoTRequestManager
import nova.android.cloudcomponent.internal.command.WebSocketRequest
import nova.android.cloudcomponent.internal.command.bean.CloudPackage
import nova.android.cloudcomponent.internal.contract.CloudManager
import nova.android.commonlibrary.ResultListener
import nova.android.exceptioncomponent.NovaBaseException
import nova.android.exceptioncomponent.NovaNoSessionException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.netcomponent.external.api.IMQTTClientApi
import nova.android.netcomponent.external.bean.MQTTConnectInfo
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil

class MQTTRequestImpl : MQTTRequestApi {
    /**
     * default timeOut Millis
     */
    private val timeOut = 15 * 1000L
    /**
     * incrementAndGet makes the first number 1, and each number is unique within this instance,
     * even across threads.
     */
    private val sequenceGenerator = AtomicLong()
    override fun init(context: Context) {
        logger.info("init")
        // Injection fills the lateinit clientApi; sending before this throws
        // UninitializedPropertyAccessException.
        NRouter.getInstance().inject(this)
    }

    lateinit var clientApi: IMQTTClientApi

    override fun <T, S> requestAsync(
        app: String,
        tag: String?,
        cloudRequest: CloudRequestData<T>,
        listener: ResultListener<S>?,
        command: Int,
        topic: String
    ) {
        val sType = if (listener != null) {
            // The reply type comes from the first type argument of the listener class's first
            // generic interface. For example, object : ResultListener<UserInfo> gives UserInfo. If
            // that interface is not parameterized, the cast below throws ClassCastException.
            val supperClass: Type = listener.javaClass.genericInterfaces[0]
            val type = (supperClass as ParameterizedType).actualTypeArguments[0]
            type
        } else Any::class.java

        requestRx<T, S?>(app, tag, cloudRequest, sType, command, topic)
            .observeOn(Schedulers.from(Executor { command -> DefaultPoolExecutor.getInstance().execute(command) }))
            .subscribe(object : SingleObserver<S?> {
                private var disposable: Disposable? = null
                override fun onSuccess(t: S & Any) {
                    disposable?.dispose()
                    listener?.onSuccess(t)
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                // NovaBaseException keeps its own code; every other error is reported with code 1.
                override fun onError(e: Throwable) {
                    disposable?.dispose()
                    listener?.onError(
                        if (e is NovaBaseException) e.code else 1,
                        e.message
                    )
                }

            })
    }

    override fun <T, S> requestSync(
        app: String,
        tag: String?,
        cloudRequest: CloudRequestData<T>,
        sType: Type,
        command: Int,
        topic: String
    ): S? {
        // Blocks the calling thread until the Single succeeds or fails, with the timeout as the
        // longest wait; a failure is thrown to the caller.
        return requestRx<T, S>(app, tag, cloudRequest, sType, command, topic).blockingGet()
    }

    override fun <T, S> requestRx(
        app: String,
        tag: String?,
        cloudRequest: CloudRequestData<T>,
        sType: Type,
        command: Int,
        topic: String
    ): Single<S> {
        return Single.create(SingleOnSubscribe<S> { emitter ->
            val info = synchronized(CloudManager.iotChannels) {
                CloudManager.iotChannels.find {
                    // The first channel that is in use, open and verified is chosen. A null or
                    // empty tag accepts any such channel; otherwise the channel's tag must match.
                    it.isUsing && it.isOpen && it.isVerified
                    && (tag.isNullOrEmpty() || tag == it.tag)
                }
            }
            if (info == null) {
                emitter.onError(NovaNoSessionException("iot not alive"))
                return@SingleOnSubscribe
            }
            // The channel's domain is passed as request's tag, which becomes the first argument of
            // clientApi.send. The channel is cast to MQTTConnectInfo to build the publish topic,
            // and that cast throws if the channel is of another type.
            request(app, info.domain, cloudRequest, sType, object : ResultListener<S?> {
                override fun onSuccess(data: S?) {
                    // A Single cannot emit null, so a null reply becomes a NovaNullException.
                    if (data != null) emitter.onSuccess(data) else emitter.onError(NovaNullException("data is null"))
                }

                override fun onError(errorCode: Int, errorDetail: String?) {
                    emitter.onError(NovaBaseException(errorCode, errorDetail))
                }

            }, IoTRequestManager.createPublishTopic(info as MQTTConnectInfo, topic))
        })
    }

    internal fun <T, S> request(
        app: String,
        tag: String,
        cloudRequest: CloudRequestData<T>,
        sType: Type,
        listener: ResultListener<S?>?,
        topic: String
    ) {
        val sequenceNum = sequenceGenerator.incrementAndGet()
        val packageData = CloudPackage(
            app, sequenceNum, 0,
            1, cloudRequest
        )
        // If serialization returns null, an empty string is still published.
        val jsonStr = JsonUtil.toJsonString(packageData) ?: ""
        // With no listener, no entry or timeout is registered, and the message is only sent.
        if (listener != null) {
            val task = object : ScheduleTimerExecutor.AbstractFutureTask() {
                override fun execute() {
                    val request = IoTRequestManager.requests[sequenceNum]
                    if (null != request) {
                        // An entry marked disposed has already been finished elsewhere, so the
                        // timeout does nothing.
                        if (request.disposed) {
                            logger.info("request $sequenceNum is disposed")
                            return
                        }
                    }
                    // Marking the entry disposed and removing it before reporting error code 4
                    // keeps this request from being finished a second time through the map.
                    IoTRequestManager.requests[sequenceNum]?.disposed =
                        true
                    logger.info("request $sequenceNum timeout")
                    IoTRequestManager.requests.remove(sequenceNum)

                    logger.info("retry failed")

                    listener.onError(4, "time out")
                }
            }
            // The timeout is 15000 ms, counted from scheduling, which happens before the entry is
            // stored.
            ScheduleTimerExecutor.schedule(task, timeOut, TimeUnit.MILLISECONDS)
            IoTRequestManager.requests[sequenceNum] = WebSocketRequest(
                sType,
                task,
                listener
            )
        }
        clientApi.send(tag, topic, jsonStr)

    }

    /**
     * Created when the instance is constructed, so it is ready before init logs.
     */
    val logger: IBaseLogger = LoggerManager.getRunningLogger("MQTTRequestImpl")

}
