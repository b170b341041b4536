/*
 * Manages this player's link to the vnnox cloud as a single shared object. start asks the server
 * for web socket details, then opens a web socket if one is offered or falls back to plain http,
 * and either binds the player or marks it started. Binding posts player details and refreshes the
 * token once on token errors; on success it saves the bind info and playlist URLs before onStarted
 * registers cloud info, starts token upkeep and, for http, a heartbeat. One mutable header map
 * carries serial, identifier and token into every request, so start must fill it before any
 * request runs. Status codes reach registered listeners through onVnnoxChange, and unBind reverses
 * the stored and running state.
 */
package nova.android.vnnoxservice.internal.contract

import android.annotation.SuppressLint
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import nova.android.cloudcomponent.external.api.CloudLauncherApi
import nova.android.cloudcomponent.external.api.InnerCloudApi
import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.cloudcomponent.external.api.WebSocketRequestApi
import nova.android.cloudcomponent.external.bean.CloudRequestData
import nova.android.cloudcomponent.external.bean.VnnoxResponseData
import nova.android.cloudcomponent.external.contract.CloudInfo
import nova.android.cloudcomponent.external.contract.LauncherListener
import nova.android.commonlibrary.ResultListener
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaBaseException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.networkcomponent.http.HttpRequest
import nova.android.rotationcomponent.external.api.IRotationApi
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.toolscomponent.NetworkUtil
import nova.android.toolscomponent.reflect.TypeBuilder
import nova.android.versioncomponent.external.api.IVersionApi
import nova.android.vnnoxservice.external.api.VnnoxServiceApi
import nova.android.vnnoxservice.external.bean.BindInfo
import nova.android.vnnoxservice.external.bean.PlaylistUrls
import nova.android.vnnoxservice.external.bean.UserInfo
import nova.android.vnnoxservice.external.contract.VnnoxStatusListener
import nova.android.vnnoxservice.internal.ancient.AncientManager
import nova.android.vnnoxservice.internal.bean.BindRequestInfo
import nova.android.vnnoxservice.internal.bean.WebSocketConfig
import nova.android.vnnoxservice.internal.bean.WebSocketUrlParam
import nova.android.vnnoxservice.internal.bean.Window

internal object VnnoxManager {
    /**
     * Preference key for the stored PlaylistUrls; written in onBound and removed in clearBindInfo.
     */
    const val keyPlaylistUrls = "cloudPlaylistUrl"
    /**
     * Header names; the map built in init fills both, and start later overwrites the identifier
     * entry with the bound identifier.
     */
    const val headerKeyPlayerIdentifier = "playerIdentifier"
    const val headerKeyIdentifier = "identifier"
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("VnnoxManager")

    private const val PATH_BIND = "/Rest/playerBinding"
    private const val PATH_WEB_SOCKET_INFO = "/Rest/websocketInfo"
    /**
     * Each is compared with the first element of a response's status array: SUCCESS accepts the
     * bind, and the three token codes trigger one token refresh and retry.
     */
    private const val SUCCESS = 10000
    private const val TOKEN_NULL = 10201
    private const val TOKEN_ERROR = 10202
    private const val TOKEN_ILLEGAL = 40000001

    /**
     * Sent as the software name in the bind request.
     */
    private const val softwareName = "Viplex-Terminal"
    /**
     * Preference key under which BindInfo is stored as JSON; unbinding overwrites it with an empty
     * string.
     */
    private const val keyBindInfo = "vnnoxBindInfo"
    /**
     * Name this service uses with the cloud APIs for token, cloud info and web socket calls.
     */
    private const val APP = "vnnox"

    private val statusDispatcher: VnnoxStatusDispatcher by lazy { VnnoxStatusDispatcher() }
    /**
     * Last status dispatched; it starts at 0, so the first nonzero status always reaches
     * listeners.
     */
    private var vnnoxStatus: Int = 0

    // Online only while the flag is set and the cloud link (http or web socket) is usable
    @Volatile
    var isOnline: Boolean = false
        get() {
            if (field) {
                if (innerCloudApi.getCloudInfo(APP)?.isUsingHttp == true || cloudLauncherApi.isWebSocketAlive(APP)) {
                    return true
                }
            }
            return false
        }
    /**
     * Set from the bound info in onBound; the header's identifier entry is kept separately by
     * start.
     */
    private var identifier: String = ""
    val httpRequestApi: HttpRequest by lazy { HttpRequest() }
    /**
     * Device serial read in init; sent as playerIdentifier in every header and included in the
     * bind request and cloud info.
     */
    private val terminalIdentifier: String
    @Autowired
    lateinit var requestApi: VnnoxRequestApi
    @Autowired
    lateinit var wsRequestApi: WebSocketRequestApi
    @Autowired
    lateinit var sp: ISharedPreference
    @Autowired
    lateinit var systemInfoApi: ISystemKernelInfoApi
    @Autowired
    lateinit var systemUserInfoApi: ISystemUserInfoApi
    @Autowired
    lateinit var vnnoxService: VnnoxServiceApi
    @Autowired
    lateinit var innerCloudApi: InnerCloudApi
    @Autowired
    lateinit var cloudLauncherApi: CloudLauncherApi
    @Autowired
    lateinit var versionApi: IVersionApi
    @Autowired
    lateinit var softSpaceApi: ISoftSpace
    @Autowired
    lateinit var rotationApi: IRotationApi
    /**
     * Shared by all requests and changed in place by start and the token retry, so a refreshed
     * token also applies to later calls.
     */
    private val header: MutableMap<String, String>

    init {
        // Injection must run first: the lateinit fields, systemInfoApi included, are unset until
        // then, and reading one would throw.
        NRouter.getInstance().inject(this)
        terminalIdentifier = systemInfoApi.sn
        header = mutableMapOf(headerKeyPlayerIdentifier to terminalIdentifier, headerKeyIdentifier to identifier)
    }

    /**
     * The listener gets BindInfo on a plain start or PlaylistUrls after a bind; errors arrive as
     * code 18 for a failed socket or as the server's code.
     */
    fun start(bindInfo: BindInfo, isBind: Boolean, channel: Int, listener: ResultListener<Any>?) {
        logger.info("try to start vnnox, channel: $channel, is to bind: $isBind, url: ${bindInfo.baseUrl}")
        // Token and identifier go into the header before the web socket info request, so that
        // request already carries them.
        header["token"] = bindInfo.token
        header["identifier"] = bindInfo.identifier
        getWebSocketInfo(bindInfo.baseUrl, UserInfo(bindInfo.username, bindInfo.password), listener) { url, isSupport0x99 ->
            if (url.isNullOrEmpty().not()) {
                // Combines the server URL with serial and channel; the resulting string is both
                // the socket target and the URL later stored in cloud info.
                val webSocketUrl = WebSocketUrlParam(url!!, terminalIdentifier, channel).toString()
                cloudLauncherApi.startWebSocket("vnnox", webSocketUrl, listener = object : LauncherListener {
                    override fun onSuccess() {
                        logger.info("web socket created successfully")
                        if (isBind) {
                            bind(webSocketUrl, channel, bindInfo, isSupport0x99, listener)
                        } else {
                            onStarted(bindInfo, channel, isSupport0x99, webSocketUrl)
                            listener?.onSuccess(bindInfo)
                        }
                    }

                    override fun onFailed() {
                        // Clears the flag so isOnline reports offline after a failed socket.
                        isOnline = false
                        logger.info("web socket created failed")
                        listener?.onError(18, "web socket created failed")
                    }
                })
            } else {
                // A null or empty URL, which includes a 404 on the info request, keeps the http
                // base URL as the link; bind then posts over http, and onStarted starts the
                // heartbeat.
                logger.info("web socket url is empty, vnnox not support web socket, use http")
                if (isBind) {
                    bind(bindInfo.baseUrl, channel, bindInfo, isSupport0x99, listener)
                } else {
                    onStarted(bindInfo, channel, isSupport0x99, bindInfo.baseUrl)
                    listener?.onSuccess(bindInfo)
                }
            }
        }
    }

    fun injectVnnoxChangeListener(listener: VnnoxStatusListener) {
        statusDispatcher.add(listener)
    }

    fun onVnnoxChange(status: Int) {
        // Repeated statuses are dropped, so calling with 3 twice dispatches only once.
        if (vnnoxStatus != status) {
            vnnoxStatus = status
            logger.info("vnnox status changed: $status")
            statusDispatcher.dispatch(status, true)
        }
    }

    val savedBoundInfo: BindInfo?
        get() = sp.getJsonBean(keyBindInfo, BindInfo::class.java)

    private fun clearBindInfo() {
        sp.saveString(keyBindInfo, "")
        sp.remove(keyPlaylistUrls)
        innerCloudApi.updateCloudInfo(APP, null)
    }

    fun updateBindInfo(bindInfo: BindInfo) {
        sp.saveJsonBean(keyBindInfo, bindInfo)
    }

    fun unBind() {
        // The flag is cleared first so isOnline reads false during teardown; status 2 is
        // dispatched only after storage, token, socket and heartbeat are stopped.
        isOnline = false
        clearBindInfo()
        innerCloudApi.stopToken()
        cloudLauncherApi.stopWebSocket(APP)
        AncientManager.stopHttpHeartBeat()
        onVnnoxChange(2)
    }

    @SuppressLint("CheckResult")
    internal fun bind(url: String, channel: Int, bindInfo: BindInfo, isSupport0x99: Boolean, listener: ResultListener<Any>?) {
        // Local IPs are joined with slashes, so two addresses become "a/b"; window size and
        // rotation come from getCurrentWindows.
        val requestData = BindRequestInfo(bindInfo.playerName, systemUserInfoApi.aliasName, NetworkUtil.getLocalIpAddressList().joinToString("/"), softwareName, versionApi.getSoftwareVersion(), terminalIdentifier, bindInfo.identifier, getCurrentWindows(), bindInfo.source)
        (if (url.startsWith("http")) {
            httpRequestApi.requestRx<BindRequestInfo, VnnoxResponseData<PlaylistUrls>>(url, PATH_BIND, "post", header, requestData, TypeBuilder
                .newInstance(VnnoxResponseData::class.java)
                .addTypeParam(PlaylistUrls::class.java)
                .build())
        } else {
            wsRequestApi.requestRx<BindRequestInfo, VnnoxResponseData<PlaylistUrls>>(APP, url, CloudRequestData(PATH_BIND, header, "post", requestData), TypeBuilder
                .newInstance(VnnoxResponseData::class.java)
                .addTypeParam(PlaylistUrls::class.java)
                .build())
        })
            .flatMap<PlaylistUrls> {
                // Only the first status element is read, and a missing status leaves -1, which
                // fails with code -1. For example, [10000] emits the playlist URLs, while [10202]
                // fails with code 10202 and leads to the retry below.
                var error = -1
                it.status?.apply {
                    error = this[0]
                }
                if (error == SUCCESS) Single.just(it.data!!)
                else Single.error(NovaBaseException(error, "bind failed: $error"))
            }
            // On a token error, fetch a new token and retry once
            .retry(1) { throwable: Throwable ->
                if (throwable is NovaBaseException && (throwable.code == TOKEN_NULL || throwable.code == TOKEN_ERROR || throwable.code == TOKEN_ILLEGAL)) {
                    // The header changes only when a new token comes back; otherwise the retry
                    // still runs with the old token. retry(1) resubscribes at most once, so a
                    // second token error reaches onError.
                    innerCloudApi.blockingGetNewToken(url, bindInfo.username, bindInfo.password)?.apply {
                        header["token"] = this
                    }
                    return@retry true
                }
                return@retry false
            }
            .observeOn(Schedulers.from(Executor { it.run { DefaultPoolExecutor.getInstance().execute { it.run() } } }))
            .subscribe(object : SingleObserver<PlaylistUrls> {
                private var disposable: Disposable? = null
                override fun onSuccess(data: PlaylistUrls) {
                    disposable?.dispose()
                    // onBound saves the bind info and starts the link before the listener hears of
                    // success, and status 1 follows last.
                    onBound(bindInfo, channel, isSupport0x99, data, url)
                    listener?.onSuccess(data)
                    onVnnoxChange(1)
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onError(e: Throwable) {
                    disposable?.dispose()
                    // Errors that are not NovaBaseException are reported with code 1.
                    listener?.onError(if (e is NovaBaseException) e.code else 1, e.message)
                    // A socket for this URL is stopped only when it is not alive; a live socket
                    // keeps running after a failed bind.
                    if (!cloudLauncherApi.isWebSocketAlive(APP, url)) {
                        cloudLauncherApi.stopWebSocket(APP, url)
                    }
                }
            })
    }

    internal fun onBound(bindInfo: BindInfo, channel: Int, isSupport0x99: Boolean, playlistUrls: PlaylistUrls?, webSocketUrl: String) {
        // The serial is stamped into the bind info before saving, so savedBoundInfo returns it
        // with playerIdentifier set.
        bindInfo.playerIdentifier = terminalIdentifier
        sp.saveJsonBean(keyBindInfo, bindInfo)
        // Playlist URLs are saved only when present.
        playlistUrls?.apply { sp.save(keyPlaylistUrls, playlistUrls) }
        identifier = bindInfo.identifier
        onStarted(bindInfo, channel, isSupport0x99, webSocketUrl)
    }

    internal fun onStarted(bindInfo: BindInfo, channel: Int, isSupport0x99: Boolean, url: String) {
        AncientManager.updateChannel(channel)
        // Link callbacks are attached only for ws or wss URLs, reporting status 5 on success and 4
        // on failure; http URLs register without a listener.
        innerCloudApi.updateCloudInfo(APP, CloudInfo(APP, url, isSupport0x99, terminalIdentifier, bindInfo.identifier), if (url.startsWith("ws")) object : LauncherListener {
            override fun onSuccess() {
                onVnnoxChange(5)
            }

            override fun onFailed() {
                onVnnoxChange(4)
            }
        } else null)
        innerCloudApi.startToken(bindInfo.token, bindInfo.username, bindInfo.password)
        // https also matches here; an http link stops any web socket for this app and keeps
        // contact through the heartbeat on the given channel.
        if (url.startsWith("http")) {
            cloudLauncherApi.stopWebSocket(APP)
            AncientManager.startHttpHeartBeat(channel)
        }
        // Set only after all setup, so isOnline turns true once the link is registered; status 3
        // is dispatched last.
        isOnline = true
        onVnnoxChange(3)
    }

    private fun getWebSocketInfo(httpUrl: String, userInfo: UserInfo, listener: ResultListener<Any>?, webSocketInfo: (webSocketUrl: String?, isSupport0x99: Boolean) -> Unit) {
        httpRequestApi.requestAsync(httpUrl, PATH_WEB_SOCKET_INFO, "post", header, userInfo, object : nova.android.networkcomponent.http.ResultListener<VnnoxResponseData<WebSocketConfig>> {
            override fun onSuccess(data: VnnoxResponseData<WebSocketConfig>?) {
                // Null when the server returns no data or reports no web socket support. Support
                // without a URL yields an empty string, which start also treats as http.
                val webSocketUrl = if (data != null && data.data?.isSupportWebsocket == true) data.data?.websocketUrl.orEmpty() else null
                val is0x99 = data?.data?.isSupport0x99 == true
                webSocketInfo(webSocketUrl, is0x99)
            }

            override fun onError(errorCode: Int, errorDetail: String?) {
                // A 404 is treated as a server without web socket info and falls back to http. Any
                // other error goes to the listener and the callback never runs, so start stops
                // there.
                if (errorCode == 404 || (errorDetail != null && errorDetail.contains("404"))) {
                    webSocketInfo(null, false)
                } else {
                    listener?.onError(errorCode, errorDetail)
                }
            }
        })
    }

    private fun getCurrentWindows(): List<Window> {
        // A single window with id 1 covering the screen width and height at the current rotation.
        return listOf(Window(1, softSpaceApi.screenWidth, softSpaceApi.screenHeight, rotationApi.getRotationDegree()))
    }
}
