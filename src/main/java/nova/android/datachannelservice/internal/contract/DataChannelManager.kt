/*
 * Opens and closes the data channel websocket in two stages: an async HTTP GET returns a
 * WebSocketConfig whose websocketUrl, support flag and kickUrl decide whether cloudLauncherApi
 * starts a websocket named "dataChannel". The singleton holds one shared header map seeded with
 * the serial number. Results reach the caller's ResultListener: success once the launcher
 * connects, error 18 for an empty URL or failed connect, error 36 when websockets are unsupported,
 * and HTTP errors passed through unchanged.
 */
package nova.android.datachannelservice.internal.contract

import nova.android.cloudcomponent.external.api.CloudLauncherApi
import nova.android.cloudcomponent.external.bean.VnnoxResponseData
import nova.android.cloudcomponent.external.bean.WebSocketConfig
import nova.android.cloudcomponent.external.bean.WebSocketUrlParam
import nova.android.cloudcomponent.external.contract.LauncherListener
import nova.android.commonlibrary.ResultListener
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.networkcomponent.http.HttpRequest
import nova.android.networkcomponent.http.ResultListener as HttpResultListener
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi

/**
 * 数据通道管理类
 */
object DataChannelManager {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("DataChannelManager")

    lateinit var systemInfoApi: ISystemKernelInfoApi

    lateinit var cloudLauncherApi: CloudLauncherApi

    //  请求头携带的字段
    private const val headerKeyPlayerIdentifier = "playerIdentifier"
    private const val headerKeyIdentifier = "identifier"
    private const val headerKeyToken = "token"
    private val terminalIdentifier: String
    private val httpRequestApi: HttpRequest by lazy {
        HttpRequest()
    }
    private var identifier = ""
    private val header: MutableMap<String, String>

    init {
        NRouter.getInstance().inject(this)
        // systemInfoApi must already be set when this line runs, right after the NRouter
        // injection; if it is unset, initialization of the object fails with
        // UninitializedPropertyAccessException.
        terminalIdentifier = systemInfoApi.sn
        header = mutableMapOf()
        header[headerKeyPlayerIdentifier] = terminalIdentifier
        header[headerKeyIdentifier] = identifier
    }

    /**
     * 开启数据通道websocket连接
     * 先获取想要创建的websocket地址
     * 然后根据返回的结果重新获取websocketUrl，创建连接
     */
    fun startDataChannel(
        url: String,
        channel: Int,
        listener: ResultListener<Any>?
    ) {
        // Both entries are blanked before each request so that values from an earlier start do not
        // persist.
        header[headerKeyToken] = ""
        header[headerKeyIdentifier] = ""
        getDataChannelWebSocketInfo(url, listener) { webSocketUrl, isSupportWebsocket, kickUrl ->
            val finalWebSocketUrl: String? = if (webSocketUrl.isNullOrEmpty()) null else webSocketUrl
            if (finalWebSocketUrl == null) {
                listener?.onError(18, "url is null")
                return@getDataChannelWebSocketInfo
            }
            if (isSupportWebsocket) {
                val url = WebSocketUrlParam(finalWebSocketUrl, terminalIdentifier, channel).toString()
                cloudLauncherApi.startWebSocket(
                    "dataChannel",
                    url,
                    "$kickUrl/${systemInfoApi.sn}",
                    object : LauncherListener {
                        override fun onSuccess() {
                            logger.info("startDataChannel web socket created successfully")
                            listener?.onSuccess(null)
                        }

                        override fun onFailed() {
                            logger.info("startDataChannel web socket created failed")
                            listener?.onError(18, "startDataChannel web socket created failed")
                        }
                    })
            } else {
                // Code 36 carries the websocket URL as its message instead of error text.
                listener?.onError(36, finalWebSocketUrl)
            }
        }
    }

    /**
     * 获取远程连接所需要的Url
     */
    private fun getDataChannelWebSocketInfo(
        httpUrl: String,
        listener: ResultListener<Any>?,
        webSocketInfo: (String?, Boolean, String) -> Unit,
    ) {
        httpRequestApi.requestAsync(
            httpUrl,
            "",
            "get",
            null,
            null,
            object : HttpResultListener<VnnoxResponseData<WebSocketConfig>> {
                override fun onSuccess(data: VnnoxResponseData<WebSocketConfig>?) {
                    // A null response or null config yields null, while a config with a null
                    // websocketUrl yields ""; the caller rejects both.
                    val websocketUrl =
                        if (data == null || data.data == null) {
                            null
                        } else {
                            data.data?.websocketUrl ?: ""
                        }
                    // Missing config defaults to unsupported and to an empty kickUrl.
                    val isSupportWebsocket = data?.data?.isSupportWebsocket ?: false
                    val kickUrl = data?.data?.kickUrl ?: ""
                    webSocketInfo.invoke(websocketUrl, isSupportWebsocket, kickUrl)
                }

                // HTTP failures skip the webSocketInfo callback and go straight to the caller's
                // listener with the original code and detail.
                override fun onError(errorCode: Int, errorDetail: String?) {
                    listener?.onError(errorCode, errorDetail)
                }
            }
        )
    }

    /**
     * 停止数据通道websocket连接
     */
    internal fun stopDataChannel() {
        cloudLauncherApi.stopWebSocket("dataChannel")
    }
}
