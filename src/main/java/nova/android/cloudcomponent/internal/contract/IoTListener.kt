/*
 * Handles one MQTT connection's events and keeps the matching entries in CloudManager.iotChannels
 * in step with it. When the connection opens, it subscribes each IoTRequestManager topic in turn,
 * retrying on errors, and then publishes a signed verification package. A content-type-3 reply on
 * the verify topic marks the channels verified and calls their listener's onSuccess. Any other
 * message is parsed as a CloudPackage and routed by content type. onFailure goes through onClose,
 * which clears the open and verified flags and reports onFailed; the shared channel list is locked
 * only while it is filtered.
 */
package nova.android.cloudcomponent.internal.contract

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import nova.android.cloudcomponent.external.contract.RequestContext
import nova.android.cloudcomponent.external.util.HMACSHA256
import nova.android.cloudcomponent.internal.command.CloudControllerManager
import nova.android.cloudcomponent.internal.command.CloudRequestManager
import nova.android.cloudcomponent.internal.command.IoTRequestManager
import nova.android.cloudcomponent.internal.command.bean.CloudPackage
import nova.android.cloudcomponent.internal.command.bean.TaskBean
import nova.android.cloudcomponent.internal.contract.bean.Report0x99Bean
import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.netcomponent.external.api.IMQTTClientApi
import nova.android.netcomponent.external.bean.MQTTConnectInfo
import nova.android.netcomponent.external.contract.MQTTListener
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.RSAUtils
import nova.android.toolscomponent.RandomUtil

/**
 * connectInfo.tag picks which channels this listener updates; signatureKey is both the HMAC key
 * and the RSA signing key in verify.
 */
internal class IoTListener(private val connectInfo: MQTTConnectInfo,
                           private val signatureKey: String,
                           private val clientApi: IMQTTClientApi) : MQTTListener {

    companion object {
        private const val verifyTopic = "/user/verify"
    }

    private val logger = LoggerManager.getRunningLogger("IoTListener")

    /**
     * Bounds, in seconds, of the random delay between topic subscription retries.
     */
    private val minRetryPeriod: Int = 15
    private val maxRetryPeriod: Int = 60

    override fun onOpen() {
        // The filter builds a new list inside the lock, so the forEach and any listener callbacks
        // run without holding it.
        synchronized(CloudManager.iotChannels) {
            CloudManager.iotChannels.filter { it.tag == connectInfo.tag }
        }.forEach {
            it.isOpen = true
            // Runs once for each matching channel, so each one starts its own subscribe-and-verify
            // sequence.
            initIoT()
        }
    }

    override fun onFailure(code: Short, message: String) {
        logger.info("create failed: $code, $message")
        // A failed connection attempt is reported to channels exactly like a disconnect.
        onClose()
    }

    override fun onReceive(topic: String, text: String) {
        logger.info(connectInfo.hashCode().toString() + " receive P-IoT: $topic, $text")

        // The reply is expected on the subscribe form of the verify topic, not the publish form
        // used in verify.
        if (topic == IoTRequestManager.createSubscribeTopic(connectInfo, verifyTopic)) {
            val cp = JsonUtil.fromJson<CloudPackage<Any?>>(text, CloudPackage::class.java)
            // Only a verification reply is handled here; anything else falls through to normal dispatch
            if (cp != null && cp.contentType.toInt() == 3) {
                synchronized(CloudManager.iotChannels) {
                    CloudManager.iotChannels.filter { it.tag == connectInfo.tag }
                }.forEach {
                    logger.info("verified")
                    it.isVerified = true
                    if (!it.isUsing) {
                        logger.info("iot created")
                        // onSuccess may install a new listener; the old one is cleared only if it
                        // is still in place, so a replacement survives.
                        val ol = it.listener
                        it.listener?.onSuccess()
                        if (ol == it.listener) {
                            logger.debug("clear listener")
                            it.listener = null
                        } else {
                            logger.debug("updated listener")
                        }

                    } else {
                        logger.info("iot resume")
                        it.listener?.onSuccess()
                    }
                }
                // Returning here keeps the content-type-3 verification reply from also being
                // dispatched as a request below.
                return
            }
        }

        // The text is parsed again here because the verify branch falls through on other topics or
        // content types.
        val cp = JsonUtil.fromJson<CloudPackage<Any?>>(text, CloudPackage::class.java)
        if (cp != null) {
            when (cp.contentType.toInt()) {
                // Types 1 and 3 are incoming requests; the RequestContext carries the tag and the
                // topic they arrived on.
                1, 3 -> CloudControllerManager.request(
                    RequestContext(connectInfo.tag
                        , cp.app
                        , cp.requestId
                        , cp.contentType
                        , cp.command
                        , topic), cp.content)
                // Type 2 is a reply matched to a pending request by requestId.
                2 -> IoTRequestManager.onResponse(cp.requestId, cp.content)
                else -> logger.error("invalid content type: ${cp.contentType.toInt()}")
            }
        } else {
            logger.error("json parse error")
        }

    }

    override fun onClose() {
        synchronized(CloudManager.iotChannels) {
            CloudManager.iotChannels.filter { it.tag == connectInfo.tag }
        }.forEach {
            logger.info("iot(${it.tag}) disconnected")
            it.isOpen = false
            // Verification is reset, so after reconnecting a channel waits for a new verify reply
            // before onSuccess.
            it.isVerified = false
            // A channel that is not in use treats its listener as one-shot and clears it after
            // onFailed, unless the listener was replaced during the call.
            if (!it.isUsing) {
                val ol = it.listener
                it.listener?.onFailed()
                if (ol == it.listener) {
                    logger.debug("clear listener")
                    it.listener = null
                } else {
                    logger.debug("updated listener")
                }
            } else {
                it.listener?.onFailed()
            }
        }
    }

    private fun initIoT() {
        logger.info("start init")
        //订阅topic
        Single.concat(IoTRequestManager.topics.map {
            subscribeTopic(
                IoTRequestManager.createSubscribeTopic(
                    connectInfo,
                    it
                )
            ).retrySubscribeTopic()
        }).observeOn(Schedulers.from(Executor {
            DefaultPoolExecutor.getInstance().execute { it.run() }
        })).subscribeBy(
            onComplete = {
                //验证
                verify()
            },
            onError = {
                logger.error("subscribe topics error", it)
                it.printStackTrace()
            }
        )
    }

    private fun subscribeTopic(topic: String) =
        Single.create<Boolean> {
            clientApi.subscribeTopic(connectInfo.tag, topic, object : ResultCallBack<Boolean> {
                override fun onCallBack(result: Boolean?, errorCode: Short, errorMessage: String?) {
                    // A null or false result becomes an error carrying the client's code and
                    // message, which triggers retrySubscribeTopic.
                    if (result == true) {
                        logger.info("subscribe topic success: $topic")
                        it.onSuccess(true)
                    } else {
                        it.onError(NovaException(errorCode, errorMessage))
                    }
                }
            })
        }

    private fun verify() {
        logger.info("to verify")
        val tag = connectInfo.tag
        val publishTopic =
            IoTRequestManager.createPublishTopic(connectInfo, verifyTopic)
        // The secret is the HMAC-SHA256 of the device name; the sign field is an RSA signature of
        // that secret's bytes.
        val secret = HMACSHA256.getRawSignature(connectInfo.deviceName, signatureKey)
        // The request number comes from the sequence shared with CloudRequestManager.
        val msg = JsonUtil.toJsonString(CloudPackage(
            "fastCloud",
            CloudRequestManager.sequenceGenerator.incrementAndGet(),
            0x99,
            1.toShort(),
            Report0x99Bean(
                null,
                null,
                listOf(
                    TaskBean(
                        "MQTT_SAFE_VERIFY",
                        36,
                        -1,
                        mapOf(
                            "secret" to secret,
                            "sign" to RSAUtils.sign(secret.toByteArray(), signatureKey)
                        )
                    )
                )
            )
        ))
        // The send result is not observed; success is known only when the verify reply reaches
        // onReceive.
        clientApi.send(
            tag,
            publishTopic,
            msg
        )
    }

    private fun <T : Any> Single<T>.retrySubscribeTopic(): Single<T> {
        // On each error, if the client is still working, wait a random delay (for example 27
        // seconds) and resubscribe; otherwise the error is passed on and retrying stops.
        return retryWhen {
            it.flatMap {
                if (clientApi.isWorking(connectInfo.tag)) {
                    Flowable.timer(
                        RandomUtil.randomInt(
                            minRetryPeriod,
                            maxRetryPeriod
                        ).toLong(), TimeUnit.SECONDS
                    )
                } else {
                    Flowable.error(it)
                }
            }
        }
    }

}
