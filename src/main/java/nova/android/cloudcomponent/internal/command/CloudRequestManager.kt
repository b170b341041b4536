/*
 * Tracks cloud connections per app through shared state: each app's CloudInfo, a request-id
 * counter and a table of pending WebSocket requests keyed by that id. updateCloudInfo stores or
 * clears an app's info and marks matching CloudManager channels as bound or unbound. It then calls
 * authenticate, which sends an auth package over the bound channel, and stops the app's other
 * channels. onResponse completes a pending request at most once. Header building and the
 * token-retry operator share one header map, so a refreshed token reaches later header calls.
 */
package nova.android.cloudcomponent.internal.command

import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import nova.android.cloudcomponent.external.api.CloudLauncherApi
import nova.android.cloudcomponent.external.api.MQTTRequestApi
import nova.android.cloudcomponent.external.api.WebSocketRequestApi
import nova.android.cloudcomponent.external.bean.CloudRequestData
import nova.android.cloudcomponent.external.contract.CloudInfo
import nova.android.cloudcomponent.external.contract.LauncherListener
import nova.android.cloudcomponent.internal.command.bean.AuthData
import nova.android.cloudcomponent.internal.command.bean.CloudPackage
import nova.android.cloudcomponent.internal.contract.CloudManager
import nova.android.cloudcomponent.internal.token.TokenManager
import nova.android.exceptioncomponent.NovaBaseException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleannotation.Autowired
import nova.android.netcomponent.external.api.IMQTTClientApi
import nova.android.netcomponent.external.api.IWebSocketClientApi
import nova.android.networkcomponent.http.HttpRequest
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil

internal object CloudRequestManager {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("CloudRequestManager")

    val httpRequestApi: HttpRequest by lazy {
        HttpRequest()
    }

    /**
     * Keyed by app name; an app has an entry only while its last updateCloudInfo call passed
     * non-null info.
     */
    private val cloudInfos = ConcurrentHashMap<String, CloudInfo>()

    /**
     * incrementAndGet makes ids start at 1 and stay unique across threads.
     */
    val sequenceGenerator = AtomicLong()

    val requests = ConcurrentHashMap<Long, WebSocketRequest>()

    @field:Autowired
    lateinit var systemInfoApi: ISystemKernelInfoApi

    @field:Autowired
    lateinit var mqttClientApi: IMQTTClientApi

    @field:Autowired
    lateinit var wsClientApi: IWebSocketClientApi

    @field:Autowired
    lateinit var launcherApi: CloudLauncherApi

    @field:Autowired
    lateinit var mqttRequestApi: MQTTRequestApi

    @field:Autowired
    lateinit var wsRequestApi: WebSocketRequestApi

    init {
        NRouter.getInstance().inject(this)
    }

    const val headerKeyToken = "token"
    private const val headerKeyIdentifier = "identifier"
    private const val headerKeyPlayerIdentifier = "playerIdentifier"

    /**
     * Every call to getVnnoxRequestHeader overwrites the entries of this same instance and returns
     * it, so callers share one map and see later token updates.
     */
    private val headerMap: MutableMap<String, String> = mutableMapOf()

    private val TOKEN_NULL = 10201
    private val TOKEN_ERROR = 10202
    private val TOKEN_ILLEGAL = 40000001

    fun getVnnoxRequestHeader(): MutableMap<String, String> {
        headerMap[headerKeyToken] = TokenManager.getToken()
        val cloudInfo: CloudInfo? = getCloudInfo("vnnox")
        headerMap[headerKeyIdentifier] = cloudInfo?.cloudIdentifier ?: ""
        headerMap[headerKeyPlayerIdentifier] = systemInfoApi.sn
        return headerMap
    }

    fun <S> Single<S>.retryWhenInvalidToken(): Single<S> {
        // retry(1) resubscribes at most once. The predicate returns true only for a
        // NovaBaseException carrying one of the three token codes, after fetching a new token into
        // the shared header map. If no token comes back, the retry still runs with the old header.
        // Any other throwable gives false and passes through.
        return this.retry(1) {
            when (it) {
                is NovaBaseException -> {
                    return@retry when (it.code) {
                        TOKEN_NULL, TOKEN_ERROR, TOKEN_ILLEGAL -> {
                            TokenManager.blockingGetNewToken()?.let { token ->
                                getVnnoxRequestHeader()[headerKeyToken] = token
                            }
                            true
                        }
                        else -> false
                    }
                }
            }
            false
        }
    }

    // 认证
    fun authenticate(app: String, url: String) {
        val sn = systemInfoApi.sn
        val authData = mutableMapOf<String, String>()
        var uri: String

        // The identifier is the one updateCloudInfo copied onto the channel for this app and url.
        // A missing channel or an empty identifier ends authentication here.
        val identifier = CloudManager.channels.synchronized {
            firstOrNull { it.app == app && it.url == url }
        }?.identifier.takeIf {
            it.isNullOrEmpty().not()
        }

        if (identifier == null) {
            logger.info("not authenticate, server identifier is empty")
            return
        }

        // vnnox sends the identifier plus the device serial. Other apps send only the identifier,
        // placed under playerIdentifier.
        if (app == "vnnox") {
            uri = "/Rest/monitorAuth"
            authData["identifier"] = identifier
            authData["playerIdentifier"] = sn
        } else {
            uri = "wsapi/index/screenBind"
            authData["playerIdentifier"] = identifier
        }

        val requestId = sequenceGenerator.incrementAndGet()
        // For vnnox the last character of url is parsed as a number: a url ending in "2" gives
        // AuthData(2), and one ending in a letter gives null.
        val requestData = CloudRequestData(
            uri,
            authData,
            "post",
            if (app == "vnnox") url.takeLast(1).toIntOrNull()?.let { AuthData(it) } else null
        )
        // This id is not put into requests, so onResponse finds no pending entry for it.
        val requestPack = CloudPackage(app, requestId, 0, 3, requestData)
        JsonUtil.toJsonString(requestPack)?.let {
            logger.info("ws send: size(${it.length}), $it")
            wsClientApi.send(url, it)
            if (it == null) {
                logger.error("response data is null")
            }
        } ?: logger.error("response data is null")
        logger.info("authenticated to web socket")
    }

    fun onResponse(requestId: Long, content: Any?) {
        val request = requests[requestId]
        if (request != null) {
            // The disposed flag limits delivery to once per id; a repeated response for the same
            // id only logs.
            if (request.disposed) {
                logger.info("request $requestId is disposed")
                return
            }
            request.disposed = true
            ScheduleTimerExecutor.cancelTask(request.task)
            // Content is written to JSON and parsed back as request.type, turning a generic value
            // into the type the listener expects.
            request.listener.onSuccess(JsonUtil.fromJson(JsonUtil.toJsonString(content), request.type))
            // Removal follows the listener call, so if onSuccess throws, the entry stays in the
            // map, marked disposed.
            requests.remove(requestId)
        } else {
            logger.debug("not found request $requestId for response")
        }
    }

    fun updateCloudInfo(app: String, cloudInfo: CloudInfo?, listener: LauncherListener?) {
        // 更新成功
        if (cloudInfo != null) {
            cloudInfos[app] = cloudInfo
            // fastCloud uses iotChannels: all of them switch together, and no authentication or
            // channel stopping follows.
            if (app == "fastCloud") {
                CloudManager.iotChannels.synchronized {
                    forEach {
                        it.isUsing = true
                        it.listener = listener
                    }
                }
                return
            }
            // 清空上一次绑定的云
        } else {
            cloudInfos.remove(app)
            if (app == "fastCloud") {
                CloudManager.iotChannels.synchronized {
                    forEach {
                        it.isUsing = false
                    }
                }
                return
            }

            // Clearing info for another app unbinds all of that app's channels. filter copies them
            // under the lock, and the flags are set after the lock is released.
            CloudManager.channels.synchronized {
                filter {
                    it.app == app
                }
            }.forEach {
                it.isBound = false
            }
        }

        // 设置绑定
        if (cloudInfo != null) {
            // Only channels whose url equals cloudInfo.url are bound. authenticate reads the
            // identifier copied here, so this step must come before that call.
            CloudManager.channels.synchronized {
                filter {
                    it.app == app && it.url == cloudInfo.url
                }
            }.forEach {
                it.isBound = true
                it.identifier = cloudInfo.cloudIdentifier
                it.isSupport0x99 = cloudInfo.isSupport0x99
                it.listener = listener
                logger.info("$app will use : ${it.url}")
            }

            // 开始登录
            authenticate(app, cloudInfo.url)

            // 关闭上次未绑定的通道
            CloudManager.channels.synchronized {
                // ifEmpty turns an empty list into null so the elvis logs. A non-empty list stops
                // each of the app's channels on other urls.
                filter {
                    it.app == app && it.url != cloudInfo.url
                }
            }.ifEmpty {
                null
            }?.let {
                it.forEach {
                    launcherApi.stopWebSocket(it.app, it.url)
                }
            } ?: logger.info("no unused channel for $app")

        }
    }

    fun getCloudInfo(app: String): CloudInfo? = cloudInfos[app]

    /**
     * Runs block on the receiver while holding its lock, as a synchronized list must be iterated.
     */
    private inline fun <T : Any, R> T.synchronized(block: T.() -> R): R = kotlin.synchronized(this) { block() }
}
