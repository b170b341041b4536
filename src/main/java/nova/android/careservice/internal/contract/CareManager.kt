/*
 * CareManager is a singleton that binds this device to a care backend, connects to it and reports
 * connection status to registered listeners. start asks the backend over HTTP whether it offers a
 * websocket. It then either opens one through cloudLauncherApi or keeps the HTTP url, and either
 * registers the device (bind: getMac, then getScreenInfo, then register) or goes straight to
 * onStarted. onStarted records the connection with innerCloudApi, marks the manager online and
 * pushes status codes through onCareChange, which dispatches only real changes. Shared state is
 * the url-keyed macs cache, careStatus, isOnline and two shared-preference keys, and injection in
 * init must finish before any injected api is read.
 */
package nova.android.careservice.internal.contract

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import nova.android.careservice.external.api.CareServiceApi
import nova.android.careservice.external.bean.BindInfo
import nova.android.careservice.external.contract.CareContract
import nova.android.careservice.external.contract.CareStatusListener
import nova.android.careservice.external.contract.ICareInjector
import nova.android.careservice.internal.bean.MacResult
import nova.android.careservice.internal.bean.RegisterBean
import nova.android.careservice.internal.bean.RegisterInfo
import nova.android.careservice.internal.bean.RegisterResponse
import nova.android.careservice.internal.bean.ScreenInfoResult
import nova.android.cloudcomponent.external.api.CloudLauncherApi
import nova.android.cloudcomponent.external.api.InnerCloudApi
import nova.android.cloudcomponent.external.api.WebSocketRequestApi
import nova.android.cloudcomponent.external.bean.CareResponseData
import nova.android.cloudcomponent.external.bean.CloudRequestData
import nova.android.cloudcomponent.external.bean.WebSocketConfig
import nova.android.cloudcomponent.external.bean.WebSocketUrlParam
import nova.android.cloudcomponent.external.contract.CloudInfo
import nova.android.cloudcomponent.external.contract.LauncherListener
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.bean.Source
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaBaseException
import nova.android.locationcomponent.external.api.ILocation
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.moduleannotation.Autowired
import nova.android.networkcomponent.http.HttpRequest
import nova.android.networkcomponent.http.ResultListener as NetworkResultListener
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.reflect.TypeBuilder
import nova.android.versioncomponent.external.api.IVersionApi

/**
 * 相怀员工功能管理类
 */
object CareManager {

    /**
     * 相怀员工功能和云功能的Key值
     */
    private const val APP = "care"

    /** 全局日志记录 */
    private val logger = LoggerManager.getRunningLogger("CareManager")

    /**
     * Created on first use. It holds listeners added by injectCareChangeListener and receives each
     * changed status from onCareChange with the flag true.
     */
    private val statusDispatcher by lazy {
        CareStatusDispatcher()
    }

    /**
     * Volatile so writes are seen across threads, since bind's observer callbacks run on
     * DefaultPoolExecutor threads while other callers may read from elsewhere.
     */
    @Volatile
    private var isOnline: Boolean = false

    /**
     * Last dispatched status. It starts at 0, so the first non-zero status passed to onCareChange
     * is always dispatched.
     */
    private var careStatus = 0

    private var careInjector: ICareInjector? = null

    fun getCareInjector() = careInjector

    fun setCareInjector(careInjector: ICareInjector?) {
        this.careInjector = careInjector
    }

    fun setOnline(isOnline: Boolean) {
        this.isOnline = isOnline
    }

    /**
     * The flag alone is not enough: it also needs the stored cloud info to say HTTP, or a live
     * "care" websocket. For example, with the flag true and getCloudInfo returning null, isHttp is
     * false and the result depends only on isWebSocketAlive.
     */
    fun isOnline(): Boolean {
        if (isOnline) {
            //如果查不到，就使用websocket的
            val isHttp = innerCloudApi.getCloudInfo(APP)?.isUsingHttp == true
            if (isHttp || cloudLauncherApi.isWebSocketAlive(APP)) {
                return true
            }
        }

        return false
    }

    @Autowired
    lateinit var cloudLauncherApi: CloudLauncherApi

    @Autowired
    lateinit var versionApi: IVersionApi

    @Autowired
    lateinit var systemInfoApi: ISystemKernelInfoApi

    @Autowired
    lateinit var systemUserInfoApi: ISystemUserInfoApi

    @Autowired
    lateinit var softSpaceApi: ISoftSpace

    @Autowired
    lateinit var sp: ISharedPreference

    @Autowired
    lateinit var locationApi: ILocation

    @Autowired
    lateinit var innerCloudApi: InnerCloudApi

    @Autowired
    lateinit var wsRequestApi: WebSocketRequestApi

    @Autowired
    lateinit var careService: CareServiceApi

    /**
     * Must come before the terminalIdentifier initializer below, because object initializers run
     * in declaration order and reading the lateinit systemInfoApi before injection would throw.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    private val httpRequestApi by lazy {
        HttpRequest()
    }

    /**
     * Read once when the object is initialised. Later code uses systemInfoApi.sn directly in some
     * places and this cached copy in others.
     */
    private val terminalIdentifier = systemInfoApi.sn

    /**
     * 获取小柜的mac地址
     */
    private fun getMacForCare(): String {
        // Strips colons, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". It is the fallback mac
        // whenever the backend gives none.
        return systemInfoApi.mac.replace(":", "")
    }

    fun injectCareChangeListener(listener: CareStatusListener) {
        statusDispatcher.add(listener)
    }

    /**
     * Repeated values are swallowed. Calling onCareChange(3) twice dispatches once, but 3, then 1,
     * then 3 dispatches three times.
     */
    fun onCareChange(status: Int) {
        //如果和上次值不同 就进行通知
        if (careStatus != status) {
            careStatus = status
            logger.info("care status changed: $status")
            statusDispatcher.dispatch(status, true)
        }
    }

    /**
     * 供外部查询绑定状态的方法
     * @return 保存的绑定状态，没有保存时为-1
     */
    fun getSavedBoundStatus(): Int {
        // Returns -1 only when nothing was ever saved; otherwise CARE_BIND, CARE_UNBIND or
        // whatever updateSavedBoundStatus stored.
        return sp.getInt(keyBindStatus, -1)
    }

    fun updateSavedBoundStatus(status: Int) {
        sp.saveInt(keyBindStatus, status)
    }

    /**
     * 供外部查询绑定信息的方法
     * @return 绑定信息
     */
    fun getBindInfo(): BindInfo? {
        return sp.getJsonBean(keyBindInfo, BindInfo::class.java)
    }

    /**
     * 清除绑定信息
     *
     */
    private fun clearBindInfo() {
        sp.saveString(keyBindInfo, "")
        // Leaves the status as CARE_UNBIND, so getSavedBoundStatus no longer returns -1 after an
        // unbind.
        sp.saveInt(keyBindStatus, CARE_UNBIND)
    }

    fun createHttpUrl(url: String): String {
        return url.let {
            if (!it.startsWith("http")) {
                "http://$it/"
            } else {
                url
            }
        }
    }

    /**
     * Entry point for connecting. isBind selects full registration via bind; otherwise the saved
     * bindInfo is reused and returned to the listener on success. Invalid bindInfo only logs.
     */
    fun start(bindInfo: BindInfo, isBind: Boolean, listener: ResultListener<Any>?) {
        if (bindInfo.isValid()) {
            val url = createHttpUrl(bindInfo.url!!)
            // The lambda runs only when the websocket-info request succeeds. A request error is
            // passed to the listener inside getWebSocketInfo, and start stops there.
            getWebSocketInfo(url, listener) { websocketUrl, isSupport0x99, kickUrl ->
                if (websocketUrl?.isNotEmpty() == true) {
                    val config = WebSocketUrlParam(websocketUrl, terminalIdentifier)
                    // This string is the key for the socket, the macs cache and the url later
                    // stored in CloudInfo and used by requestRx.
                    val finalWebSocketUrl = config.toString()
                    cloudLauncherApi.startWebSocket(
                        APP,
                        finalWebSocketUrl,
                        "$kickUrl/${systemInfoApi.sn}",
                        object : LauncherListener {
                            override fun onSuccess() {
                                logger.info("web socket created successfully")
                                // Copies a mac cached under the HTTP base url to the websocket url
                                // key, so getMac and onStarted find it under the new key and skip
                                // another lookup.
                                if (macs[finalWebSocketUrl].isNullOrEmpty() && macs[url].isNullOrEmpty().not()) {
                                    macs[finalWebSocketUrl] = macs[url]!!
                                }

                                if (isBind) {
                                    bind(finalWebSocketUrl, bindInfo, isSupport0x99, listener)
                                } else {
                                    onStarted(isSupport0x99, finalWebSocketUrl)
                                    listener?.onSuccess(bindInfo)
                                }
                            }

                            override fun onFailed() {
                                logger.info("web socket created failed")
                                //WebSocket创建失败
                                listener?.onError(
                                    18,
                                    "web socket create failed"
                                )
                            }

                        })
                } else {
                    // Reached both when the backend reports no websocket support (null) and when
                    // it supports one but sends an empty url; both keep the HTTP base url.
                    logger.info("care not support web socket, use http")
                    if (isBind) {
                        bind(url, bindInfo, isSupport0x99, listener)
                    } else {
                        onStarted(isSupport0x99, url)
                        listener?.onSuccess(bindInfo)
                    }
                }
            }
        } else {
            logger.info("care not bound")
        }
    }

    private fun bind(url: String, bindInfo: BindInfo, isSupport0x99: Boolean, listener: ResultListener<Any>?) {
        //获取mac
        getMac(url)
            .observeOn(Schedulers.from {
                DefaultPoolExecutor.getInstance().execute { it.run() }//运行在子线程
            })
            //之后获取柜子信息
            .flatMap { mac ->
                //如果自己不在柜子列表中，就进行注册
                getScreenInfo(mac, url)?.flatMap { screenMacs ->
                    if (screenMacs.any { screen -> screen.IsRegisted && screen.User == bindInfo.username }) {
                        Single.just(RegisterResponse(CareContract.SCREEN_ALREADY_EXIST, 0))
                    } else {
                        register(bindInfo.username ?: "", mac, url, bindInfo.source)
                    }
                }?.onErrorResumeNext(Function<Throwable, Single<RegisterResponse>?> {
                    //查询出错时直接进行注册
                    register(bindInfo.username ?: "", mac, url, bindInfo.source)
                })
            }
            .subscribe(object : SingleObserver<RegisterResponse> {
                /** 保存订阅，拿到结果后释放 */
                private var disposable: Disposable? = null
                override fun onSuccess(t: RegisterResponse) {
                    // Both fresh registration and an existing registration count as success. The
                    // bind info and CARE_BIND are saved before onStarted runs.
                    if (t.Result == CareContract.SCREEN_REGISTERED_SUCCEED || t.Result == CareContract.SCREEN_ALREADY_EXIST) {
                        //保存绑定信息
                        sp.saveJsonBean(keyBindInfo, bindInfo)
                        sp.saveInt(keyBindStatus, CARE_BIND)
                        onStarted(isSupport0x99, url)
                        //绑定成功，回调注册结果
                        listener?.onSuccess(t)
                        // Trace: onStarted already dispatched 3. For a new registration, 1 then 3
                        // are both dispatched because the value changes each time. For an existing
                        // screen, the following onCareChange(3) is suppressed as a repeat.
                        if (t.Result == CareContract.SCREEN_REGISTERED_SUCCEED) {
                            onCareChange(1)
                        }
                        onCareChange(3)
                    } else {
                        setOnline(false)
                        // A rejected registration stops the socket keyed by this url and clears
                        // the online flag, so isOnline() returns false afterwards.
                        cloudLauncherApi.stopWebSocket(APP, url)
                        //绑定信息有错
                        val code = when (t.Result) {
                            1 -> {
                                33
                            }
                            18 -> {
                                66
                            }
                            else -> {
                                t.Result
                            }
                        }
                        listener?.onError(code, "care register failed")
                    }
                    disposable?.dispose()
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onError(e: Throwable) {
                    logger.error("bind care failed", e)
                    setOnline(false)
                    // The socket is stopped only when it is reported alive for this url.
                    if (cloudLauncherApi.isWebSocketAlive(APP, url)) {
                        cloudLauncherApi.stopWebSocket(APP, url)
                    }
                    disposable?.dispose()
                    // NovaBaseException keeps its own code, for example 5 from handleCareResponse.
                    // Any other throwable is reported as 35.
                    listener?.onError(if (e is NovaBaseException) e.code else 35, e.message)
                }
            })
    }

    /**
     * Final step of both start paths. It publishes the connection to the cloud module, picks the
     * transport-specific follow-up and marks the manager online.
     */
    private fun onStarted(isSupport0x99: Boolean, url: String) {
        //保存登录信息到云模块
        innerCloudApi.updateCloudInfo(
            APP, CloudInfo(
                APP, url, isSupport0x99, terminalIdentifier,
                //格式为mac+sn-00
                "${macs.getOrPut(url) { getMacForCare() }}+${systemInfoApi.sn}-00"
            ),
            if (url.startsWith("ws")) {
                object : LauncherListener {
                    override fun onSuccess() {
                        onCareChange(5)
                    }

                    override fun onFailed() {
                        onCareChange(4)
                    }
                }
            } else {
                null
            }
        )

        // An HTTP connection closes any care websocket and relies on the HTTP heartbeat instead.
        if (url.startsWith("http")) {
            //关闭WebSocket
            cloudLauncherApi.stopWebSocket(APP)
            //启动http心跳
            AncientManager.startHttpHeartBeat()
        }
        isOnline = true
        onCareChange(3)
    }

    /**
     * 获取websocket配置信息
     */
    private fun getWebSocketInfo(
        httpUrl: String,
        listener: ResultListener<Any>?,
        webSocketInfo: (websocketUrl: String?, isSupport0x99: Boolean, kickUrl: String) -> Unit
    ) {
        httpRequestApi.requestAsync(httpUrl, PATH_WEB_SOCKET_INFO, "get", null, null, object :
            NetworkResultListener<CareResponseData<WebSocketConfig>> {
            override fun onSuccess(data: CareResponseData<WebSocketConfig>?) {
                // websocketUrl is null when data is missing or the backend says websocket is
                // unsupported, and empty when supported but no url was sent. start treats both as
                // HTTP.
                val websocketUrl = if (data != null && data.data?.isSupportWebsocket == true) {
                    data.data?.websocketUrl ?: ""
                } else {
                    null
                }
                val isSupport0x99 = data?.data?.isSupport0x99 ?: false
                val kickUrl = data?.data?.kickUrl ?: ""
                webSocketInfo(websocketUrl, isSupport0x99, kickUrl)
            }

            // On error the webSocketInfo callback never runs, so the listener's onError is the
            // only outcome.
            override fun onError(errorCode: Int, errorDetail: String?) {
                listener?.onError(errorCode, errorDetail)
            }
        })
    }

    /**
     * Mac cache keyed by url, either an HTTP base url or a final websocket url. It is filled by
     * getMac's empty-response fallback, onStarted's getOrPut and the copy in start.
     */
    private val macs = mutableMapOf<String, String>()

    /**
     * 获取mac地址
     */
    fun getMac(url: String): Single<String> {
        val mac = macs[url]
        if (mac.isNullOrEmpty()) {
            val params = mapOf("Sn" to systemInfoApi.sn)
            return requestRx<List<MacResult>>(
                url = url,
                path = PATH_GET_MAC,
                requestMethod = "post",
                body = params,
                sType = TypeBuilder.newInstance(List::class.java)
                    .addTypeParam(MacResult::class.java).build()
            )?.map {
                //取列表中的第一个
                (if (it.isEmpty()) {
                    null
                } else {
                    it[0]
                })?.Mac?.takeIf { value -> value.isNotEmpty() } ?: getMacForCare().apply {
                    //如果返回空 就记录本机mac
                    macs[url] = this
                }
            }
                //进行容错，请求出错时返回本机mac
                ?.onErrorReturnItem(getMacForCare())
                ?: Single.just(getMacForCare())
        } else {
            return Single.just(mac)
        }
    }

    /**
     * 获取柜子信息
     */
    fun getScreenInfo(mac: String, url: String): Single<List<ScreenInfoResult>>? {
        val params = mapOf("mac" to mac)
        return requestRx<List<ScreenInfoResult>>(
            url = url,
            path = PATH_SCREEN_INFO,
            requestMethod = "post",
            body = params,
            sType = TypeBuilder.newInstance(List::class.java)
                .addTypeParam(ScreenInfoResult::class.java).build()
        )
    }

    /**
     * Parses the body into S. If parsing yields null, the raw text is read as a numeric code: "5"
     * or "5.0" gives 5 with "care unbind", and non-numeric or null text gives 1 with "response
     * data null".
     */
    private fun <S : Any> handleCareResponse(str: String?, sType: Type): Single<S> {
        return JsonUtil.fromJson<S>(str, sType)?.let {
            return@let Single.just(it)
        } ?: run {
            val code = str?.toDoubleOrNull()?.toInt() ?: 1
            Single.error<S>(
                NovaBaseException(
                    code, if (code == 5) {
                        //代表强制解绑了
                        "care unbind"
                    } else {
                        "response data null"
                    }
                )
            )
        }
    }

    /**
     * The url is resolved in this order: the argument, the url stored in the cloud info, then the
     * saved bind url normalised by createHttpUrl. The result is null when none is non-empty.
     */
    private fun <S : Any> requestRx(
        url: String?,
        path: String,
        requestMethod: String,
        body: Any?,
        sType: Type
    ): Single<S>? {
        var finalUrl = url

        //如果没有对应的URl，就获取
        if (finalUrl == null) {
            val cloudUrl = innerCloudApi.getCloudInfo(APP)?.url
            if (cloudUrl?.isNotEmpty() == true) {
                finalUrl = cloudUrl
            }
        }
        if (finalUrl == null) {
            val savedUrl = getBindInfo()?.url
            if (savedUrl?.isNotEmpty() == true) {
                //保存的只能是http地址
                finalUrl = createHttpUrl(savedUrl)
            }
        }

        if (finalUrl == null) {
            return null
        } else {
            //如果是http地址，进行http解析
            return if (finalUrl.startsWith("http")) {
                httpRequestApi.requestRx<Any?, String>(
                    finalUrl, path, requestMethod, null, body, String::class.java
                ).flatMap {
                    handleCareResponse<S>(it, sType)
                }
            } else {
                wsRequestApi.requestRx<Any?, CareResponseData<*>>(
                    APP, finalUrl,
                    CloudRequestData("ws$path", null, requestMethod, body),
                    CareResponseData::class.java
                ).flatMap {
                    handleCareResponse<S>(JsonUtil.toJsonString(it.data), sType)
                }
            }
        }
    }

    /**
     * Clears stored binding first, then drops the socket, cloud info and heartbeat. It finally
     * dispatches CARE_UNBIND (2) as a status, unless 2 was already the last status.
     */
    fun unBind() {
        clearBindInfo()
        isOnline = false
        //关闭WebSocket
        cloudLauncherApi.stopWebSocket(APP)
        //释放连接信息
        innerCloudApi.updateCloudInfo(APP, null)
        //停止http心跳
        AncientManager.stopHttpHeartBeat()
        onCareChange(CARE_UNBIND)
    }

    private fun register(
        userName: String,
        mac: String,
        url: String,
        source: Source?
    ): Single<RegisterResponse>? {
        val user = systemUserInfoApi.aliasName
        val doors = softSpaceApi.receiveCardCount.toString()
        //驿站码 1+接收卡数+接收卡数
        val code = "1+${doors}+$doors"
        // Uses the alias name for both user fields and the sn with "-00" as the screen id,
        // matching the suffix used in onStarted.
        val deskBean = RegisterBean(
            "${systemInfoApi.sn}-00",
            user,
            systemInfoApi.displayDevice,
            softSpaceApi.screenWidth,
            softSpaceApi.screenHeight,
            locationApi.latitude,
            locationApi.longitude,
            code,
            mac,
            user
        )
        val requestBean = RegisterInfo(
            User = userName,
            Mac = mac,
            RegistationInfos = listOf(deskBean), source = source
        )
        // Result codes are interpreted by bind's observer; a body that does not parse becomes a
        // NovaBaseException through handleCareResponse.
        return requestRx<RegisterResponse>(
            url = url, path = PATH_REGISTER, requestMethod = "post",
            body = requestBean, sType = RegisterResponse::class.java
        )
    }

    /**
     * The paths below are relative to the resolved base url and are prefixed with "ws" when sent
     * over the websocket.
     */
    private const val PATH_GET_MAC = "api/index/getmac"

    private const val PATH_SCREEN_INFO = "api/index/getScreen"

    private const val PATH_REGISTER = "api/index/register"

    private const val PATH_WEB_SOCKET_INFO = "api/index/websocketInfo"

    /**
     * Saved bind status values. CARE_UNBIND is also dispatched as a status code by unBind.
     */
    const val CARE_BIND = 1

    const val CARE_UNBIND = 2

    /**
     * Shared-preference key holding the BindInfo as JSON; it is read back by getBindInfo and by
     * requestRx's fallback url.
     */
    private const val keyBindInfo = "careBindInfo"

    private const val keyBindStatus = "careBindStatus"

}
