/*
 * Implements the Vnnox service API by sending cloud requests through VnnoxManager, either over its
 * socket-backed requestApi or over httpRequestApi against a saved base URL, and by falling back to
 * the locally saved bind record when a request fails. The lateinit fields are filled by NRouter in
 * init, so init must run before any method that reads sp or systemInfoApi.
 * VnnoxManager.savedBoundInfo is the shared bind state that most methods check first. Shared
 * preferences hold the cached ability map, a cached playlist URL set, and the bind data that init
 * migrates from older keys. Callers learn of failures through ResultCallBack status codes, with 2
 * meaning not bound or no data.
 */
package nova.android.vnnoxservice.internal.impl

import android.content.Context

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

import nova.android.cloudcomponent.external.api.InnerCloudApi
import nova.android.cloudcomponent.external.bean.VnnoxResponseData
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.reflect.TypeBuilder
import nova.android.vnnoxservice.external.api.VnnoxServiceApi
import nova.android.vnnoxservice.external.bean.BindConfig
import nova.android.vnnoxservice.external.bean.BindData
import nova.android.vnnoxservice.external.bean.BindInfo
import nova.android.vnnoxservice.external.bean.HeartbeatRefresh
import nova.android.vnnoxservice.external.bean.PlayerInfo
import nova.android.vnnoxservice.external.bean.PlaylistUrls
import nova.android.vnnoxservice.external.contract.VnnoxStatusListener
import nova.android.vnnoxservice.internal.ancient.AncientManager
import nova.android.vnnoxservice.internal.bean.BindParams
import nova.android.vnnoxservice.internal.bean.VnnoxVersionInfo
import nova.android.vnnoxservice.internal.bean.ServerBindInfo
import nova.android.vnnoxservice.internal.bean.ServerVerifyInfo
import nova.android.vnnoxservice.internal.contract.VnnoxManager
import nova.android.vnnoxservice.internal.contract.VnnoxRetryTask

class VnnoxServiceImpl : VnnoxServiceApi {

    private val logger = LoggerManager.getRunningLogger(VnnoxServiceImpl::class.java.simpleName)

    /**
     * Filled by NRouter injection in init; reading any of these lateinit fields before that
     * throws.
     */
    lateinit var innerCloudApi: InnerCloudApi

    lateinit var sp: ISharedPreference

    lateinit var systemInfoApi: ISystemKernelInfoApi

    /**
     * Created on the first start call and reused afterwards, so later calls keep the channel and
     * needCheckBound of that first call.
     */
    private var retryTask: VnnoxRetryTask? = null

    private val PATH_BIND_INFO = "/Rest/bindInfo"

    private val PATH_PLAYLIST_URL = "/Rest/getPlaylistURL"

    private val PATH_PLAYERLIST = "/Rest/Players"

    private val PATH_VERIFY_SERVER = "/Rest/host"

    private val PATH_ABILITY = "/Rest/terminal/configuration"

    private val PATH_VERSION = "/Rest/versionInfo"

    /**
     * These three older keys are read once by convertDataBase and then removed.
     */
    private val keyOldBound = "cloudHeartbeat"

    private val keyOldBindInfo = "cloudPlayerBindingInfo"

    private val keyOldBindRequest = "cloudHeartbeatRequest"

    /**
     * convertDataBase writes the migrated BindInfo under this key.
     */
    private val keyBindInfo = "vnnoxBindInfo"

    /**
     * Holds the ability map as JSON. updateAbility and saveVnnoxAbility write it, and
     * getSavedAbility reads it.
     */
    private val keyCloudAbility = "cloudConfigAbility"

    override fun init(context: Context) {
        logger.info("init")
        // Injection has to come before convertDataBase, because the migration reads sp and
        // systemInfoApi.
        NRouter.getInstance().inject(this)
        logger.info("injected")
        convertDataBase()
        logger.info("end converted")
    }

    override fun isBound(listener: ResultCallBack<Boolean>) {
        val cloudLauncherApi = VnnoxManager.cloudLauncherApi
        // A live "vnnox" socket is used when available. Otherwise the direct HTTP path needs a
        // saved base URL.
        if (cloudLauncherApi.isWebSocketAlive("vnnox")) {
            // web socket alive, use it
            VnnoxManager.requestApi.requestAsync(
                PATH_BIND_INFO,
                "post",
                body = null,
                object : ResultListener<ServerBindInfo> {
                    override fun onSuccess(data: ServerBindInfo?) {
                        // This is a three-way answer: true or false is passed on as is, while a
                        // null result (no data or no flag) falls back to whether a bind record
                        // exists.
                        val bindPlayer = data?.isBindPlayer
                        if (bindPlayer == true) {
                            listener.onCallBack(true)
                        } else if (bindPlayer == false) {
                            listener.onCallBack(false)
                        } else {
                            logger.info("isBound error: data is null, use record")
                            listener.onCallBack(isBoundRecord())
                        }
                    }

                    override fun onError(errorCode: Int, errorDetail: String?) {
                        logger.info("isBound error: $errorCode, $errorDetail, use record")
                        listener.onCallBack(isBoundRecord())
                    }
                }
            )
        } else {
            // web socket not alive, use httpApi
            VnnoxManager.savedBoundInfo?.takeIf {
                // A saved record with an empty baseUrl counts as no record and ends in status 2.
                it.baseUrl.isNotEmpty()
            }?.let { boundInfo ->
                // bound
                VnnoxManager.httpRequestApi.requestAsync(
                    boundInfo.baseUrl,
                    PATH_BIND_INFO,
                    "post",
                    mutableMapOf(
                        "playerIdentifier" to (boundInfo.playerIdentifier ?: systemInfoApi.sn),
                        "identifier" to boundInfo.identifier
                    ),
                    null,
                    object : nova.android.networkcomponent.http.ResultListener<VnnoxResponseData<ServerBindInfo>> {
                        // Unlike the socket path, a null body or flag here answers false rather
                        // than the local record.
                        override fun onSuccess(data: VnnoxResponseData<ServerBindInfo>?) {
                            val bindPlayer = data?.data?.isBindPlayer
                            listener.onCallBack(bindPlayer == true)
                        }

                        override fun onError(errorCode: Int, errorDetail: String?) {
                            // A network error answers with the local record, so an offline device
                            // that has a saved record reports bound.
                            listener.onCallBack(isBoundRecord())
                        }

                    }
                )
            } ?: kotlin.run {
                // can't find bind info
                logger.info("there is no vnnox url saved")
                listener.onCallBack(false, statusCode = 2, "not bound")
            }
        }
    }

    override fun isAlive(): Boolean {
        return VnnoxManager.isOnline
    }

    /**
     * Does nothing when there is no saved bind info. Each call schedules the same task instance to
     * run at once, with zero delay.
     */
    override fun start(channel: Int, needCheckBound: Boolean) {
        VnnoxManager.savedBoundInfo?.let {
            if (retryTask == null) {
                retryTask = VnnoxRetryTask(channel, needCheckBound)
            }
            retryTask?.let {
                ScheduleTimerExecutor.schedule(it, 0, TimeUnit.SECONDS)
            }
        }
    }

    /**
     * Checks that the server answers a GET on the host path, then starts VnnoxManager in bind mode
     * on channel 1. Only if both succeed does the caller get bindInfo back.
     */
    override fun bind(bindInfo: BindInfo, listener: ResultListener<BindInfo>) {
        VnnoxManager.httpRequestApi.requestAsync(
            bindInfo.baseUrl,
            PATH_VERIFY_SERVER,
            "get",
            null,
            null,
            object : nova.android.networkcomponent.http.ResultListener<ServerVerifyInfo> {
                // The content of the verify response is not checked; any success moves on to the
                // start step.
                override fun onSuccess(data: ServerVerifyInfo?) {
                    VnnoxManager.start(bindInfo, isBind = true, channel = 1, listener = object : ResultListener<Any> {
                        override fun onSuccess(data: Any?) {
                            // Called with no key and no listener, so it only refreshes the cached
                            // ability map.
                            updateAbility<Any>()
                            // When the serial number is empty, bindInfo keeps whatever
                            // playerIdentifier it already had.
                            systemInfoApi.sn.takeIf {
                                it.isNotEmpty()
                            }?.let {
                                bindInfo.playerIdentifier = it
                            } ?: kotlin.run {
                                logger.error("CloudLauncherApi is null")
                            }
                            listener.onSuccess(bindInfo)
                        }

                        override fun onError(errorCode: Int, errorDetail: String?) {
                            logger.info("vnnox bind failed")
                            listener.onError(errorCode, errorDetail)
                        }
                    })
                }

                override fun onError(errorCode: Int, errorDetail: String?) {
                    listener.onError(errorCode, errorDetail)
                }

            }
        )
    }

    override fun unBind() {
        logger.info("unbind")
        VnnoxManager.unBind()
    }

    /**
     * Fetches the player list with the saved credentials and looks for the saved identifier. If
     * the server name is non-empty and differs, it is saved through updateBindInfo. For example,
     * saved "A" and server "B" gives "B", while an empty server name keeps "A". The caller always
     * gets boundInfo, even after an error.
     */
    override fun getBoundInfo(listener: ResultCallBack<BindInfo>) {
        VnnoxManager.savedBoundInfo?.let { boundInfo ->
            VnnoxManager.requestApi.requestAsync(
                PATH_PLAYERLIST,
                "post",
                BindParams(boundInfo.username, boundInfo.password),
                object : ResultListener<BindData> {
                    override fun onSuccess(data: BindData?) {
                        data?.playerList?.find {
                            it?.identifier == boundInfo.identifier
                        }?.name?.takeIf {
                            it.isNotEmpty() && it != boundInfo.playerName
                        }?.let {
                            boundInfo.playerName = it
                            VnnoxManager.updateBindInfo(boundInfo)
                        }
                        listener.onCallBack(boundInfo)
                    }

                    override fun onError(errorCode: Int, errorDetail: String?) {
                        logger.info("get player list error: $errorCode, $errorDetail")
                        listener.onCallBack(boundInfo)
                    }

                }
            )
        } ?: kotlin.run {
            listener.onCallBack(null, statusCode = 2, errorDetail = "not bound")
        }
    }

    override fun getPlaylistUrls(listener: ResultCallBack<PlaylistUrls>) {
        // get from sp
        sp.getJsonBean("cloudPlaylistUrl", PlaylistUrls::class.java)?.let {
            listener.onCallBack(it)
        } ?: kotlin.run {
            if (VnnoxManager.savedBoundInfo != null) {
                VnnoxManager.requestApi.requestAsync(
                    PATH_PLAYLIST_URL,
                    "post",
                    null,
                    object : ResultListener<PlaylistUrls> {
                        // retryCount belongs to this one listener object, which passes itself
                        // again as `this`, so it counts failures from both onSuccess and onError.
                        // Four failures in a row give up: the fourth makes retryCount 4, which is
                        // more than 3, so at most four requests are sent.
                        private var retryCount = 0

                        private val maxRetryCount = 3

                        override fun onSuccess(data: PlaylistUrls?) {
                            // A null or invalid payload is retried like a network error.
                            if (data == null || !data.isValid()) {
                                if (++retryCount > maxRetryCount) {
                                    listener.onCallBack(null, statusCode = 2, errorDetail = "data is null")
                                } else {
                                    VnnoxManager.requestApi.requestAsync(
                                        PATH_PLAYLIST_URL,
                                        "post",
                                        null,
                                        this
                                    )
                                }
                            } else {
                                listener.onCallBack(data)
                            }
                        }

                        override fun onError(errorCode: Int, errorDetail: String?) {
                            if (++retryCount > maxRetryCount) {
                                // The Int error code is narrowed to Short, so values outside the
                                // Short range wrap.
                                listener.onCallBack(data = null, statusCode = errorCode.toShort(), errorDetail)
                            } else {
                                VnnoxManager.requestApi.requestAsync(
                                    PATH_PLAYLIST_URL,
                                    "post",
                                    null,
                                    this
                                )
                            }
                        }

                    }
                )
            } else {
                listener.onCallBack(null, statusCode = 2, "data is null")
            }
        }
    }

    /**
     * The network is used only when no ability map is stored at all. A stored map without the key
     * answers status 19 and is not refreshed.
     */
    override fun <T> getVnnoxAbility(key: String, listener: ResultCallBack<T>) {
        if (!getSavedAbility(key, listener)) {
            updateAbility(key, listener)
        }
    }

    /**
     * Both parameters are optional. With no key, the response is only cached and no listener is
     * called on success.
     */
    private fun <T> updateAbility(key: String? = null, listener: ResultCallBack<T>? = null) {
        VnnoxManager.requestApi.requestAsync(
            PATH_ABILITY,
            "get",
            null,
            object : ResultListener<Any?> {
                override fun onSuccess(data: Any?) {
                    logger.info("updateAbility onSuccess, $data")
                    if (data == null) {
                        listener?.onCallBack(null, statusCode = 2, "get ability failed")
                    } else {
                        // The whole response is stored, then read back through getSavedAbility, so
                        // a fresh fetch converts to T the same way a cached read does.
                        sp.saveJsonBean(keyCloudAbility, data)
                        if (!key.isNullOrEmpty()) {
                            listener?.let {
                                getSavedAbility(key, it)
                            }
                        }
                    }
                }

                override fun onError(errorCode: Int, errorDetail: String?) {
                    logger.info("get ability failed, $errorCode, $errorDetail")
                    listener?.onCallBack(null, statusCode = errorCode.toShort(), errorDetail)
                }

            }
        )
    }

    /**
     * Stores the raw string under the ability key, which getSavedAbility later parses as a
     * String-to-Any map.
     */
    override fun saveVnnoxAbility(data: String): Boolean {
        return sp.saveString(keyCloudAbility, data)
    }

    /**
     * Returns true whenever a map is stored, whether or not it contains the key, and in that case
     * it also answers the listener.
     */
    private fun <T> getSavedAbility(key: String, listener: ResultCallBack<T>): Boolean {
        val abilityMap = sp.getJsonBean(
            keyCloudAbility,
            TypeBuilder.newInstance(Map::class.java).addTypeParam(String::class.java).addTypeParam(
                Any::class.java
            ).build()
        ) as Map<String, Any?>?
        abilityMap?.let {
            // The target type comes from the listener class's first generic interface, so the
            // listener must directly implement ResultCallBack with a concrete type argument. A
            // listener with no parameterized first interface makes this cast or index throw.
            val type = listener.javaClass.genericInterfaces[0] as ParameterizedType
            val realType: Type = type.actualTypeArguments[0]
            // The entry is turned back into JSON and parsed as realType. For example, with
            // {"x":{"a":1}}, key "x" and a listener typed for a class with field a, the result is
            // that object with a = 1.
            val ability = JsonUtil.fromJson<T>(JsonUtil.toJsonString(it[key]), realType)
            listener.onCallBack(
                data = ability,
                (if (ability == null) 19 else 0).toShort(),
                if (ability == null) "not found ability for $key" else null,
            )
            return true
        }
        return false
    }

    override fun executeAncientCommand(ancientCommand: HeartbeatRefresh) {
        AncientManager.executeAncientCommand(ancientCommand)
    }

    override fun injectVnnoxChangeListener(listener: VnnoxStatusListener) {
        VnnoxManager.injectVnnoxChangeListener(listener)
    }

    /**
     * Checks only that a record exists; its contents are not validated.
     */
    override fun isBoundRecord(): Boolean {
        return VnnoxManager.savedBoundInfo != null
    }

    override fun getBoundInfoFromLocal(): BindInfo? = VnnoxManager.savedBoundInfo

    /**
     * An FPGA timeout becomes an empty string and a null PCB version does too; other exceptions
     * from the version calls reach the caller. The request result is only logged.
     */
    override fun reportVersion() {
        val versionApi = VnnoxManager.versionApi
        val info = VnnoxVersionInfo(
            osVersion = versionApi.getOsVersion(),
            fpgaVersion = try {
                versionApi.getFPGAVersion()
            } catch (e: NovaTimeoutException) {
                ""
            },
            softwareMainVersion = versionApi.getSoftwareVersion(),
            pcbVersion = versionApi.getPCBVersion() ?: ""
        )
        logger.info("report version: $info")
        VnnoxManager.requestApi.requestAsync(PATH_VERSION, "post", info, object : ResultListener<Any> {
            override fun onSuccess(data: Any?) {
                logger.info("version reported")
            }

            override fun onError(errorCode: Int, errorDetail: String?) {
                logger.error("report version failed: $errorCode, $errorDetail")
            }
        })
    }

    /**
     * Migrates the old binding into one BindInfo. baseUrl, username, password and data must all be
     * present, and the first player must have both a name and an identifier. A missing token
     * becomes an empty string.
     */
    private fun convertDataBase() {
        sp.getJsonBean(keyOldBindInfo, BindConfig::class.java)?.let {
            if (it.baseUrl.isNullOrEmpty() || it.username.isNullOrEmpty() || it.password.isNullOrEmpty() || it.data == null) {
                logger.info("invalid params")
            } else {
                // Only the first player in the old list is migrated.
                it.data!!.playerList.takeIf { it.isNotEmpty() }?.get(0)?.let { player ->
                    if (player.name.isNullOrEmpty() || player.identifier.isNullOrEmpty()) {
                        logger.info("null player")
                    } else {
                        sp.save(
                            keyBindInfo,
                            BindInfo(
                                baseUrl = it.baseUrl!!,
                                username = it.username!!,
                                password = it.password!!,
                                token = it.data?.token ?: "",
                                playerName = player.name!!,
                                identifier = player.identifier!!,
                                source = Source(),
                                playerIdentifier = player.playerIdentifier?.takeIf {
                                    it.isNotEmpty()
                                } ?: sp.getJsonBean(keyOldBindRequest, PlayerInfo::class.java)?.playerIdentifier?.takeIf {
                                    it.isNotEmpty()
                                } ?: systemInfoApi.sn
                            )
                        )
                        logger.info("converted database")
                    }
                } ?: kotlin.run {
                    logger.info("null player")
                }
            }
        } ?: kotlin.run {
            logger.info("no old bind info")
        }
        // The old keys are removed whatever the migration outcome, so old data that failed to
        // migrate is discarded and the conversion runs only once.
        sp.remove(keyOldBound)
        sp.remove(keyOldBindInfo)
        sp.remove(keyOldBindRequest)
    }

    /**
     * Null when no bind record is saved; the same holds for getVnnoxIdentifier.
     */
    override fun getPlayerIdentifier(): String? {
        return VnnoxManager.savedBoundInfo?.playerIdentifier
    }

    override fun getVnnoxIdentifier(): String? {
        return VnnoxManager.savedBoundInfo?.identifier
    }
}
