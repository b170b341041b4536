/*
 * Runs the device's IoT connection as a chain of retried reactive steps: start fetches a remote
 * config over HTTP, turns it into MQTT connection details by decrypting the product credentials
 * and obtaining a device secret, connects through the injected launcher, then reports cloud info
 * and publishes status changes. Each of those three stages runs through createRetryTask, which
 * retries after a random 30 to 60 second delay unless the error is a NovaCheckException, and
 * tracks every subscription in retryTasks so stop can cancel them. The enable switch and the
 * config URL are kept in the shared preference store, with the URL also cached in IotContract.
 * init must run first, because it sets the context and lets the router inject the lateinit
 * dependencies.
 */
package nova.android.iotservice.internal.impl

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.URLUtil

import com.aliyun.alink.dm.api.DeviceInfo
import com.aliyun.alink.dm.api.IoTApiClientConfig
import com.aliyun.alink.dm.model.ResponseModel
import com.aliyun.alink.linkkit.api.LinkKit
import com.aliyun.alink.linkkit.api.LinkKitInitParams
import com.aliyun.alink.linksdk.cmp.connect.hubapi.HubApiRequest
import com.aliyun.alink.linksdk.cmp.core.base.ARequest
import com.aliyun.alink.linksdk.cmp.core.base.AResponse
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSendListener
import com.aliyun.alink.linksdk.tools.AError

import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Type
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

import nova.android.cloudcomponent.external.api.InnerCloudApi
import nova.android.cloudcomponent.external.api.IoTLauncherApi
import nova.android.cloudcomponent.external.contract.CloudInfo
import nova.android.cloudcomponent.external.contract.LauncherListener
import nova.android.cloudcomponent.external.util.HMACSHA256
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaBaseException
import nova.android.exceptioncomponent.NovaCheckException
import nova.android.exceptioncomponent.NovaNoSessionException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.iotservice.external.api.IoTServiceApi
import nova.android.iotservice.external.bean.VerifyBean
import nova.android.iotservice.external.contract.IoTStatusListener
import nova.android.iotservice.internal.bean.DeviceSecretInfo
import nova.android.iotservice.internal.bean.IoTInfoBean
import nova.android.iotservice.internal.bean.IoTResponseBean
import nova.android.iotservice.internal.bean.MQTTConfigBean
import nova.android.iotservice.internal.contract.CipherUtil
import nova.android.iotservice.internal.contract.IoTStatusDispatcher
import nova.android.iotservice.internal.contract.IotContract
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.netcomponent.external.bean.MQTTConnectInfo
import nova.android.networkcomponent.http.HttpRequest
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.RSAUtils
import nova.android.toolscomponent.reflect.TypeBuilder

class IoTServiceImpl : IoTServiceApi {
    internal val logger: IBaseLogger = LoggerManager.getRunningLogger("IoTServiceImpl")
    @SuppressLint("StaticFieldLeak")
    private lateinit var context: Context

    lateinit var iotLauncher: IoTLauncherApi

    lateinit var innerCloudApi: InnerCloudApi

    lateinit var sp: ISharedPreference

    lateinit var systemInfo: ISystemKernelInfoApi

    /**
     * Last status passed to onIotChange; it starts at 0, so the first call with any non-zero
     * status is dispatched.
     */
    private var iotStatus: Int = 0

    private val httpRequest: HttpRequest by lazy {
        HttpRequest()
    }

    internal val iotDeviceSecret = "deviceSecret"
    private val keyMqttUrl = "MQTT_URL"
    private val keyMqttEnable = "MQTT_ENABLE"
    internal val pathRegister = "/auth/register/device"
    internal val statusCodeOk = "200"
    internal val app = "fastCloud"

    /**
     * Bounds in seconds of the inclusive random retry delay, so each wait is one of the 31 whole
     * values from 30 to 60.
     */
    internal val minRetryPeriod = 30L
    internal val maxRetryPeriod = 60L


    private val statusDispatcher: IoTStatusDispatcher by lazy {
        IoTStatusDispatcher()
    }

    /**
     * Holds every live task subscription; stop clears it, which disposes pending timers and
     * in-flight requests while leaving the container usable for a later start.
     */
    private val retryTasks = CompositeDisposable()

    override fun init(context: Context) {
        this.context = context
        NRouter.getInstance().inject(this)
    }

    override fun start() {
        if (!getSwitchStatus()) {
            logger.info("switch closed")
            return
        }

        logger.info("to get iot config")
        // Connects with retry; on success it publishes status 1, then reports the connection tag
        // and serial number as cloud info, and the listener publishes 3 or 2 depending on that
        // report's outcome.
        val connectIotTask: (MQTTConnectInfo) -> Unit = { connectInfo ->
            createRetryTask<String, String>(connect(connectInfo), onSuccess = { tag ->
                onIotChange(1)
                innerCloudApi.updateCloudInfo(app, CloudInfo(app, tag, true, systemInfo.sn, ""), object : LauncherListener {
                    override fun onSuccess() {
                        onIotChange(3)
                    }

                    override fun onFailed() {
                        onIotChange(2)
                    }
                })
            }, onError = {
                logger.error("iot created failed", it)
            })
        }
        // A config without deviceSecretPath passes an empty path, which makes getDeviceSecret go
        // straight to registration; iotInfo is non-null here because requestIotConfigInfo only
        // lets through responses that carry it.
        requestIotConfigInfo(onSuccessConsumer = {
            val connectInfo = createConnectInfo(it.deviceSecretPath ?: "",
                it.iotInfo!!)
            createRetryTask<MQTTConnectInfo, MQTTConnectInfo>(connectInfo, onSuccess = {
                logger.info("iot mqtt config success: ${MQTTConnectInfo(it.domain, "*",
                    "*", it.deviceName, "*", it.qos)}")
                connectIotTask(it)

            }, onError = {
                logger.error("iot mqtt config failed", it)
            })
        })
    }

    /**
     * Default flatMapConsumer passes the value through by casting it to R, and the scheduler hands
     * results to the shared thread pool. Because retryWhen resubscribes the whole upstream, a
     * retry repeats the original request or callback, not only the failed step.
     */
    private fun <T, R> createRetryTask(
        single: Single<out T>,
        flatMapConsumer: (T) -> Single<R> = {
            Single.just(it as R)
        },
        retryWhen: (Flowable<Throwable>) -> Flowable<Long> = {
            it.flatMap {
                // A NovaCheckException is the only error that ends retrying, as with "not support
                // iot" or "verify failed"; every other error waits and tries again.
                if(it is NovaCheckException) {
                    // 不符合要求的异常直接抛出
                    Flowable.error(it)
                }else{
                    // 随机一个间隔时间
                    val duration = (minRetryPeriod..maxRetryPeriod).random()
                    logger.info("IoT: $duration 秒后重试")
                    // The single emission after the delay is what makes retryWhen resubscribe to
                    // the source.
                    Flowable.timer(duration, TimeUnit.SECONDS)
                }
            }
        },
        observer: Scheduler = Schedulers.from(Executor {
            DefaultPoolExecutor.getInstance().execute(it)
        }),
        onSuccess: ((R) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // retryWhen sits after flatMap, so errors raised inside flatMapConsumer are retried the
        // same way as errors from the source.
        single
            .flatMap(flatMapConsumer)
            .retryWhen { retryWhen(it) }
            .observeOn(observer)
            .subscribe(object : SingleObserver<R> {
                // The disposable is kept so stop() can cancel a pending retry, and so the
                // subscription can be released once a terminal event has arrived.
                var disposable: Disposable? = null
                // CompositeDisposable.remove also disposes the subscription, which has no effect
                // once a terminal event has arrived.
                override fun onSuccess(t: R & Any) {
                    disposable?.let { retryTasks.remove(it) }
                    onSuccess?.invoke(t)
                }

                // onSubscribe always arrives before onSuccess or onError, so the disposable is set
                // by the time either removes it.
                override fun onSubscribe(d: Disposable) {
                    this.disposable = d
                    retryTasks.add(d)
                }

                // Reached only when retrying has stopped, that is after an error the retryWhen
                // function passed on instead of delaying.
                override fun onError(e: Throwable) {
                    disposable?.let { retryTasks.remove(it) }
                    e.printStackTrace()
                    onError?.invoke(e)
                }
            })
    }

    private fun requestIotConfigInfo(
        onSuccessConsumer: ((MQTTConfigBean) -> Unit)? = null,
        onErrorConsumer: ((Throwable) -> Unit)? = null
    ) {
        // The built Type carries the generic argument so the response body parses into
        // IoTResponseBean holding an MQTTConfigBean.
        val type: Type =
            TypeBuilder.newInstance(IoTResponseBean::class.java).addTypeParam(MQTTConfigBean::class.java)
                .build()

        createRetryTask<IoTResponseBean<MQTTConfigBean>, IoTResponseBean<MQTTConfigBean>>(single = httpRequest.requestRx<Any?, IoTResponseBean<MQTTConfigBean>>(
            getIotUrl(),
            "",
            "get",
            null,
            null,
            type
        ),
            flatMapConsumer = {
                if(it.statusCode == 10000){
                    // Only statusCode 10000 with supportIOT true and a non-null iotInfo passes; a
                    // missing iotInfo or another status code raises an error that is retried,
                    // while supportIOT false raises NovaCheckException and stops.
                    if(it.data?.supportIOT == true){
                        logger.info("support iot")
                        if(it.data?.iotInfo != null){
                            Single.just(it)
                        }else{
                            Single.error(NovaNullException("get iotInfo null"))
                        }
                    }else{
                        Single.error(NovaCheckException("not support iot"))
                    }
                }else{
                    Single.error(NovaBaseException(it.statusCode, "get config error"))
                }
            },
                onSuccess = {
                    logger.info("get iot config success")
                    onSuccessConsumer?.invoke(it.data!!)
        }, onError = {
            logger.error("get config error", it)
            onErrorConsumer?.invoke(it)
        })
    }

    /**
     * Requires non-empty iotNode, productKey and productSecret and a qos between 0 and 2, so for
     * example qos 3 gives the invalid-config error, which the retry task in start resubscribes
     * after each delay.
     */
    @Suppress("CheckResult")
    internal fun createConnectInfo(deviceSecretPath:String, config: IoTInfoBean): Single<MQTTConnectInfo> {
        logger.info("create connect info")
        with(config) {
            return if (
                (!iotNode.isNullOrEmpty()) &&
                (!productKey.isNullOrEmpty()) &&
                (!productSecret.isNullOrEmpty()) &&
                (qos in 0..2)
            ) {
                // The decrypted values shadow the config fields inside the with block, so
                // getDeviceSecret and the MQTTConnectInfo below receive the decrypted key and
                // secret, not the encrypted ones.
                val privateKey = CipherUtil.getPrivateKey(context)
                val productKey = RSAUtils.decrypt(productKey, privateKey)
                val productSecret = RSAUtils.decrypt(productSecret, privateKey)
                // The serial number from systemInfo serves as the device name both for fetching
                // the secret and in the connection info.
                getDeviceSecret(deviceSecretPath,
                    iotNode ?: "", productKey ?: "", productSecret ?: "",
                    systemInfo.sn, registerDomain ?: ""
                ).map { deviceSecret ->
                    MQTTConnectInfo(
                        iotNode ?: "",
                        productKey ?: "",
                        productSecret ?: "",
                        systemInfo.sn,
                        deviceSecret,
                        qos
                    )
                }
            } else {
                logger.info("config is invalid")
                Single.error(NovaNullException("config is invalid"))
            }
        }
    }

    /**
     * Pending tasks are cancelled first so no retry reconnects after MQTT is stopped; iotStatus is
     * left unchanged.
     */
    override fun stop() {
        retryTasks.clear()
        innerCloudApi.updateCloudInfo(app, null)
        iotLauncher.stopMQTT(app)
    }

    override fun setIotUrl(url: String?): Boolean {
        logger.info("set iot url: $url")
        return setIotHostUrl(url)
    }

    /**
     * Resolution order is the in-memory cached URL, then the stored one, then the built-in
     * default, which is also saved.
     */
    override fun getIotUrl(): String {
        if (IotContract.urlIotHostConfig.isEmpty()) {
            val lastIotUrl = sp.getString(keyMqttUrl)
            if (lastIotUrl.isNotEmpty()) {
                IotContract.urlIotHostConfig = lastIotUrl
            } else {
                logger.info("set default iot url: https://iot-control.example/iot/control/V2")
                setIotHostUrl("https://iot-control.example/iot/control/V2")
            }
        }
        return IotContract.urlIotHostConfig
    }

    /**
     * 设置 mqtt 连接 host
     */
    private fun setIotHostUrl(hostName: String?): Boolean {
        val isSuccess = when {
            // hostName.isNullOrBlank() 包括了 hostName 为空或者 null 的情况
            hostName.isNullOrBlank() -> {
                sp.saveString(keyMqttUrl, "https://iot-control.example/iot/control/V2")
            }
            URLUtil.isNetworkUrl(hostName) -> {
                sp.saveString(keyMqttUrl, hostName)
            }
            else -> false
        }

        // The cache is reread from storage, so it holds whatever value was persisted.
        if (isSuccess) {
            // 更新缓存
            IotContract.urlIotHostConfig = sp.getString(keyMqttUrl, "https://iot-control.example/iot/control/V2")
        }else {
            logger.error("set iot url error $hostName")
        }
        return isSuccess
    }

    /**
     * The returned value reports only whether the flag was saved; start and stop run regardless,
     * and start checks the stored flag again.
     */
    override fun switch(enable: Boolean): Boolean {
        val saveSuccess = sp.saveBoolean(keyMqttEnable, enable)
        if(enable){
            start()
        }else {
            stop()
        }
        return saveSuccess
    }

    /**
     * An unset flag reads as true, so IoT starts by default.
     */
    override fun getSwitchStatus(): Boolean = sp.getBoolean(keyMqttEnable, true)

    override fun isIotAlive(): Boolean = iotLauncher.isMQTTAlive(app)

    /**
     * The signature is an HMAC of the serial number under the signature key, then that signature
     * is itself signed with RSA using the same key.
     */
    override fun getVerifyBean(): VerifyBean {
        val signKey = CipherUtil.getSignatureKey(context)
        val signature = HMACSHA256.getRawSignature(systemInfo.sn, signKey)
        return VerifyBean(signature, RSAUtils.sign(signature.toByteArray(), signKey))
    }

    /**
     * The same listener is registered once for each status value in the array.
     */
    override fun injectIoTChangeListener(status: IntArray,
        listener: IoTStatusListener) {
        status.forEach {
            statusDispatcher.add(it, listener)
        }
    }

    @Suppress("CheckResult")
    private fun getDeviceSecret(
        deviceSecretPath: String,
        domain: String,
        productKey: String,
        productSecret: String,
        deviceName: String,
        registerDomain: String
    ): Single<String> {
        logger.info("get device secret from server")
        if(deviceSecretPath.isEmpty()){
            return register(
                domain, productKey, productSecret, deviceName, registerDomain
            )
        }else {
            val secret = RSAUtils.encrypt(
                systemInfo.sn,
                CipherUtil.getPublicKey(context)
            )
            val verifyBean = VerifyBean(
                secret,
                RSAUtils.sign(
                    secret.toByteArray(),
                    CipherUtil.getSignatureKey(context)
                )
            )

            val type: Type =
                TypeBuilder.newInstance(IoTResponseBean::class.java).addTypeParam(
                    DeviceSecretInfo::class.java
                ).build()
            return httpRequest.requestRx<VerifyBean, IoTResponseBean<DeviceSecretInfo>>(
                deviceSecretPath, "",
                "post", null, verifyBean,
                type
            ).flatMap {
                // Status 10000 with a non-empty secret uses that secret; 10000 without one, 10001
                // and 20001 fall back to registration; any other code raises NovaCheckException,
                // which ends retrying.
                when {
                    it.statusCode == 10000 ->
                        if (it.data == null || it.data?.deviceSecret.isNullOrEmpty()) {
                            register(
                                domain, productKey, productSecret, deviceName, registerDomain
                            )
                        } else {
                            Single.just(
                                it.data!!.deviceSecret!!
                            )
                        }
                    it.statusCode == 10001 || it.statusCode == 20001 ->
                        register(domain, productKey, productSecret, deviceName, registerDomain)
                    else -> Single.error(NovaCheckException("verify failed"))
                }
            }
        }
    }

    private fun register(
        domain: String,
        productKey: String,
        productSecret: String,
        deviceName: String,
        registerDomain: String
    ): Single<String> {
        logger.info("to register")
        // Wraps the LinkKit registration callback in a Single; each emission is skipped once the
        // subscriber has been disposed, for example after stop cleared the tasks.
        return Single.create<String> {
            LinkKit.getInstance().deviceRegister(BaseApplication.getAppContext(), LinkKitInitParams().apply {
                connectConfig = IoTApiClientConfig().apply {
                    this.domain = domain
                }
                deviceInfo = DeviceInfo().apply {
                    this.productKey = productKey
                    this.productSecret = productSecret
                    this.deviceName = deviceName
                }
            }, HubApiRequest().apply {
                path = pathRegister
                this.domain = registerDomain
            }, object : IConnectSendListener{
                override fun onResponse(request: ARequest?, response: AResponse?) {
                    // takeIf keeps the parsed model only when code is "200" and the deviceSecret
                    // entry is non-empty, so every other reply, including one that fails to parse,
                    // takes the error branch below.
                    val model = JsonUtil.fromJson<ResponseModel<Map<String, String>>>(
                        response?.data?.toString(),
                        TypeBuilder.newInstance(ResponseModel::class.java).beginSubType(
                            MutableMap::class.java
                        ).addTypeParam(
                            String::class.java
                        ).addTypeParam(String::class.java).endSubType().build()
                    )?.takeIf { result ->
                        result.code == statusCodeOk && !result.data?.get(iotDeviceSecret).isNullOrEmpty()
                    }

                    if (model != null) {
                        val data = model.data?.get(iotDeviceSecret)
                        if (!data.isNullOrEmpty()) {
                            logger.info("registered success")
                            if(!it.isDisposed){
                                it.onSuccess(data)
                            }
                        } else {
                            logger.info("deviceSecret is empty")
                            if(!it.isDisposed){
                                it.onError(NovaNullException("deviceSecret is empty"))
                            }
                        }
                    } else {
                        // The whole response object is serialized into the log to show why
                        // registration was rejected.
                        logger.info("deviceRegister response error: ${JsonUtil.toJsonString(response)}")
                        if(!it.isDisposed) {
                            it.onError(NovaNullException("deviceRegister response error"))
                        }
                    }
                }

                // A transport failure becomes a NovaNullException, which the retry task treats as
                // retryable.
                override fun onFailure(request: ARequest?, error: AError?) {
                    logger.info("deviceRegister failed" + ", ${error?.code}, ${error?.msg}")
                    if(!it.isDisposed) {
                        it.onError(NovaNullException("deviceRegister failed"))
                    }
                }
            })
        }
    }

    /**
     * Wraps the launcher's MQTT start in a Single; success emits the connection tag that start
     * places in CloudInfo, and failure raises NovaNoSessionException, which is retried.
     */
    internal fun connect(connectInfo: MQTTConnectInfo): Single<String> = Single.create {
        iotLauncher.startMQTT(app, connectInfo, CipherUtil.getSignatureKey(context), object : LauncherListener {
            override fun onSuccess() {
                logger.info("iot create onSuccess")
                if(!it.isDisposed) {
                    it.onSuccess(connectInfo.tag)
                }
            }

            override fun onFailed() {
                logger.info("iot create onFailed")
                if(!it.isDisposed) {
                    it.onError(NovaNoSessionException("iot connect failed"))
                }
            }

        })
    }

    /**
     * Only a change is dispatched, so calling with 3 twice in a row notifies listeners once.
     */
    internal fun onIotChange(status: Int) {
        if(iotStatus != status) {
            iotStatus = status
            logger.info("iot status changed: $status")
            statusDispatcher.dispatch(status, status, true)
        }
    }
}
