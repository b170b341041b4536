/*
 * Sends requests to the cloud registered as "vnnox" and unwraps its enveloped replies.
 * createRequest first builds the header, then looks up the vnnox cloud info and picks WebSocket,
 * HTTP or MQTT. A reply whose first status is 10000 yields its data; any other status becomes a
 * NovaBaseException whose message comes from getVnnoxErrorDetail. When vnnox is not set up, the
 * returned Single fails with NovaNoSessionException instead of throwing. init asks NRouter to
 * inject this instance.
 */
package nova.android.cloudcomponent.internal.impl

import android.content.Context
import io.reactivex.Single
import java.lang.reflect.Type
import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.cloudcomponent.external.bean.CloudRequestData
import nova.android.cloudcomponent.external.bean.VnnoxResponseData
import nova.android.cloudcomponent.internal.command.CloudRequestManager
import nova.android.exceptioncomponent.NovaBaseException
import nova.android.exceptioncomponent.NovaNoSessionException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.reflect.TypeBuilder

internal class VnnoxRequestApiImpl : BaseCloudRequest(), VnnoxRequestApi {
    
    private val logger = LoggerManager.getRunningLogger(VnnoxRequestApiImpl::class.java.simpleName)
    /**
     * This is lateinit, so reading it before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var systemInfoApi: ISystemKernelInfoApi
    
    //region VNNOX错误码
    /** 成功 */
    private val SUCCESS = 10000
    /** 用户名或密码错误 */
    private val USERNAME_OR_PASSWORD_ERROR = 10001
    /** 错误 */
    private val ERROR = 10008
    /** 服务器标识为空 */
    private val SERVER_IDENTIFIER_NULL = 10203
    /** 此播放器已经被绑定 */
    private val PLAYER_BINDED = 10204
    /** 绑定的服务器不存在 */
    private val BINDING_SERVER_NOT_EXIST = 10205
    /** 播放器类型不一致 */
    private val PLAYER_TYPE_UNCONFORMITY = 10206
    /** 绑定错误 */
    private val BINDING_ERROR = 10207
    /** 禁用当前播放器 */
    private var PLAYER_FORBIDDEN = 0
    /** Http【header】中的播放器标识为空 */
    private val HEADER_PLAYERIDENTIFIER_NULL = 10301
    /** 当前播放器未设置绑定或不存在 */
    private val CURRENT_PLAY_NOT_BINDING_OR_NOT_EXIST = 10302
    /** 播放器窗口更新错误 */
    private val UPDATE_PLAYER_WINDOW_ERROR = 10303
    /** 与服务器绑定的终端标识符不符合或服务器播放器未绑定 */
    private val INCONFORMITY_OR_UNBINDING = 10304
    /** 文件请求域错误 */
    private val REQUEST_DOMAIN_OF_FILE_ERROR = 10401
    //endregion
    
    override fun init(
            context: Context
    ) {
        logger.info("init")
        NRouter.getInstance().inject(this)
    }
    
    /**
     * The returned Single carries either the reply's data cast to S or an error. This method never
     * throws for a missing session.
     */
    override fun <S> createRequest(
            path: String,
            requestMethod: String,
            body: Any?,
            sType: Type,
            appendHeader: MutableMap<String, String>?,
            overrideHeader: Boolean
    ): Single<S> {
        // With overrideHeader set, appendHeader is used as it is, even when null, and no default
        // headers are added. Otherwise the defaults come first and appendHeader entries replace
        // them key by key: a default A=1 plus an appended A=2 sends A=2.
        val header = if (overrideHeader) {
            appendHeader
        }
        else {
            val result = CloudRequestManager.getVnnoxRequestHeader()
            if (appendHeader != null) {
                result.putAll(appendHeader)
            }
            result
        }
        // Missing cloud info and an empty url both collapse to null. That null falls through to
        // the Single.create at the end.
        return CloudRequestManager.getCloudInfo("vnnox")?.let {
            if (it.url.isNotEmpty()) {
                it
            }
            else {
                null
            }
        }?.let {
            // WebSocket is checked before HTTP, so it wins when both flags are set. When neither
            // flag is set, the request goes over MQTT and the url is used as the channel tag.
            when {
                it.isUsingWebSocket -> CloudRequestManager.wsRequestApi.requestRx<Any?, VnnoxResponseData<S>>(
                        app = "vnnox",
                        url = it.url,
                        cloudRequest = CloudRequestData(
                                path,
                                header,
                                requestMethod,
                                body
                        ),
                        sType = TypeBuilder.newInstance(VnnoxResponseData::class.java)
                                .addTypeParam(sType)
                                .build()
                )
                // HTTP passes path, method and header as separate arguments, while WebSocket and
                // MQTT wrap them in CloudRequestData. In all three branches, TypeBuilder builds
                // VnnoxResponseData parameterised with sType, so the reply's data is parsed into
                // the caller's type.
                it.isUsingHttp -> CloudRequestManager.httpRequestApi.requestRx<Any?, VnnoxResponseData<S>>(
                        baseUrl = it.url,
                        path = path,
                        requestMethod = requestMethod,
                        headerMap = header,
                        body = body,
                        sType = TypeBuilder.newInstance(VnnoxResponseData::class.java)
                                .addTypeParam(sType)
                                .build()
                )
                else -> CloudRequestManager.mqttRequestApi.requestRx<Any?, VnnoxResponseData<S>>(
                        app = "vnnox",
                        tag = it.url,
                        cloudRequest = CloudRequestData(
                                path,
                                header,
                                requestMethod,
                                body
                        ),
                        sType = TypeBuilder.newInstance(VnnoxResponseData::class.java)
                                .addTypeParam(sType)
                                .build()
                )
            }
        }?.flatMap<S> {
            // A missing status list becomes -1, which getVnnoxErrorDetail maps to the generic
            // "Error".
            val status = it.status?.get(0) ?: -1
            if (status == SUCCESS) {
                Single.just(it.data as S)
            }
            else {
                Single.error(NovaBaseException(status, getVnnoxErrorDetail(status)))
            }
        }?.let {
            // This return leaves createRequest from inside let, so the elvis branch below runs
            // only when the chain above is null.
            return with(CloudRequestManager) { it.retryWhenInvalidToken() }
        } ?: Single.create<S> {
            it.onError(NovaNoSessionException("vnnox is not initialized"))
        }
    }
    
    /**
     * The first matching branch wins. Because PLAYER_FORBIDDEN holds 0, a status of 0 gets the
     * forbidden message, and any code not listed, such as -1, gets "Error".
     */
    private fun getVnnoxErrorDetail(status: Int): String {
        return when (status) {
            USERNAME_OR_PASSWORD_ERROR -> {
                "Username or password is error!"
            }
            ERROR -> {
                "Error!"
            }
            SERVER_IDENTIFIER_NULL -> {
                "The identifier of Server is null!"
            }
            PLAYER_BINDED -> {
                "This player is bound!"
            }
            BINDING_SERVER_NOT_EXIST -> {
                "The server is not exist!"
            }
            PLAYER_TYPE_UNCONFORMITY -> {
                "The type of player is unmatched!"
            }
            BINDING_ERROR -> {
                "Binding is wrong!"
            }
            PLAYER_FORBIDDEN -> {
                "This player is forbidden!"
            }
            HEADER_PLAYERIDENTIFIER_NULL -> {
                "The player identifier of Http [header] is null!"
            }
            CURRENT_PLAY_NOT_BINDING_OR_NOT_EXIST -> {
                "The current player is not binding or not exist!"
            }
            UPDATE_PLAYER_WINDOW_ERROR -> {
                "The window of play updateImmediately is error!"
            }
            INCONFORMITY_OR_UNBINDING -> {
                "Not in conformity with have binding terminal identification or server player not binding!"
            }
            REQUEST_DOMAIN_OF_FILE_ERROR -> {
                "The request domain of file is error!"
            }
            else -> "Error"
        }
    }
}
