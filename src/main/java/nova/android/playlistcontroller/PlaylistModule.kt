/*
 * Wires the playback services together when the module is created, then forwards later device
 * events to them. onCreate fills the lateinit fields through NRouter and clears the WebView cache.
 * It then remaps the play area on some screens and installs listener objects, so callbacks from
 * the check, playlist, download and player services reach the logging, login, cleaner, cloud
 * config, spots and screen power services. Finally it records the screen power state and starts
 * the play service when authorized. The public event methods (time change, screen power, USB plug,
 * vnnox creation) delegate to the playlist, player and download services. previousScreenPowerState
 * is shared by onCreate and onScreenPowerStateChanged so that a repeated screen state is ignored.
 */
package nova.android.playlistcontroller

import android.graphics.Rect
import nova.android.cloudconfiginfoservice.external.api.ICloudConfigService
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.configscreenservice.external.api.IAuthorization
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.diskcomponent.external.contract.UsbStatusListener
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.loginservice.external.api.ILoginApi
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.monitorservice.external.api.IMonitorService
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.playcomponent.external.api.IPlayerInjector
import nova.android.playcomponent.external.bean.BasePlayErrorBean
import nova.android.playcomponent.external.bean.PlayErrorBean
import nova.android.playlistservice.external.api.ICheckPlayApi
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi
import nova.android.playlistservice.external.api.IPlayerOldDBCompatible
import nova.android.playlistservice.external.api.IPlaylistServiceApi
import nova.android.playlistservice.external.api.PlayServiceManageApi
import nova.android.playlistservice.external.contract.ICheckPlayListener
import nova.android.playlistservice.external.contract.IServiceListener
import nova.android.programtransferservice.external.api.ICleanerApi
import nova.android.programtransferservice.external.api.IProgramDownloadApi
import nova.android.programtransferservice.external.bean.ProgramInfo
import nova.android.programtransferservice.external.contract.DownloadListener
import nova.android.programtransferservice.external.contract.IProgramInjector
import nova.android.rotationcomponent.external.api.IRotationApi
import nova.android.screenpower.external.api.IScreenPowerServiceApi
import nova.android.service.playlogservice.external.api.PlayErrorLogServiceApi
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.toolscomponent.FileUtils

class PlaylistModule : BaseModule() {
    override fun onDestroy() {

    }

    override fun onCreate() {
        // Injection must run first because every lateinit field is read below. An unfilled one
        // throws UninitializedPropertyAccessException, which the catch logs, and all later setup
        // steps are then skipped.
        NRouter.getInstance().inject(this)
        // Any exception ends the rest of the setup; it is only logged, and the module stays
        // created.
        try {
            // clearWebviewCache catches its own errors, so a failure there never stops the later
            // steps.
            clearWebviewCache()
            logger.info("onCreate rotationApi")

            val playSize: Rect = playerApi.getPlaySize()
            //判断是否是duapixel屏幕
            val isDuapixel = playSize.let {
                // An LCD device counts as this case only with a square 400-wide play area: 400x400
                // gives true, while 400x300 or 300x300 give false.
                ConfigurationManager.isDeviceMatch(DeviceType.LCD)
                        && it.width() == 400 && it.height() == it.width()
            }
            // An LED device qualifies only when the play area starts at (0,0) and the rotation is
            // non-zero. For example, origin (0,0) with rotation 0 gives false.
            val isLed = playSize.let {
                ConfigurationManager.isDeviceMatch(DeviceType.LED)
                        && it.left == 0 && it.top == 0 && rotationApi.getRotation() !=
                        0
            }

            // In both matching cases the play rect is converted using the full screen width and
            // height; every other combination leaves it unchanged.
            if (isDuapixel || isLed) {
                logger.info(
                    "revertPlayRect:{},width:{},height:{}",
                    rotationApi.getRotationDegree(),
                    softSpace.getScreenWidth(),
                    softSpace.getScreenHeight()
                )
                //按屏幕宽高转换播放区域坐标
                rotationApi.revertPlayRect(
                    softSpace.getScreenWidth(),
                    softSpace.getScreenHeight()
                )

            } else {
                logger.debug("led rect")
            }

            playerCompatible.compatibleScreenPowerOfPlayerProgram()

            logger.info("injectServiceListener")
            // The listeners are installed before the play service is started below.
            injectServiceListener()

            // Sets the baseline for onScreenPowerStateChanged. Without it, the first event would
            // be compared against the default false.
            previousScreenPowerState = screenPowerService.getScreenPowerState()

            startPlayService()

            // A new controller is created and initialized here, and no reference to it is kept.
            GlobalSpotsServiceController().initController()
        } catch (exception: Exception) {
            logger.error("onCreate: ", exception)
        }
    }

    lateinit var softSpace: ISoftSpace

    internal val logger: IBaseLogger = LoggerManager.getRunningLogger("PlaylistModule")

    lateinit var globalSpotsServiceApi: IGlobalSpotsServiceApi

    lateinit var authorApi: IAuthorization

    lateinit var checkPlayApi: ICheckPlayApi

    lateinit var downloadApi: IProgramDownloadApi

    lateinit var cleanApi: ICleanerApi

    lateinit var playerApi: IPlayerApi

    lateinit var playErrorLogServiceApi: PlayErrorLogServiceApi

    lateinit var screenPowerService: IScreenPowerServiceApi

    lateinit var playerCompatible: IPlayerOldDBCompatible

    lateinit var playServiceApi: PlayServiceManageApi

    lateinit var loginService: ILoginApi

    lateinit var rotationApi: IRotationApi

    lateinit var monitorService: IMonitorService

    lateinit var cloudConfigService: ICloudConfigService

    lateinit var playlistService: IPlaylistServiceApi

    /**
     * Holds the last screen state that was acted on. It is written in onCreate, and otherwise only
     * after a real change has been handled.
     */
    private var previousScreenPowerState: Boolean = false

    /**
     * 注入播放列表与服务交互的具体实现
     */
    private fun injectServiceListener() {
        // Play-check callbacks send error beans to the play error log and read total memory from
        // the monitor service.
        checkPlayApi.injectServiceListener(object : ICheckPlayListener {
            override fun errorLog(bean: PlayErrorBean) {
                playErrorLogServiceApi.errorLog(bean)
            }

            override fun getTotalMemory(): Long {
                return monitorService.totalMemory
            }
        })

        playlistService.injectServiceListener(object : IServiceListener {
            // Credential checks are delegated to the login service, and its result is returned
            // unchanged.
            override fun certifyUser(name: String, pwd: String): Boolean {
                return loginService.certify(name, pwd, 0)
            }

            override fun reportStorageToVnnox() {
                cloudConfigService.reportStorageToVnnox()
            }

            override fun cleanProgram(programDir: String): Boolean {
                return cleanApi.cleanProgram(programDir)
            }

            override fun errorLog(bean: PlayErrorBean) {
                playErrorLogServiceApi.errorLog(bean)
            }
        })

        // The download service gets storage reporting, error logging and spot cancelling from
        // here. Its plan check goes through checkPlayApi, the same check the playlist path uses.
        downloadApi.setInjector(object : IProgramInjector {

            override fun reportStorage() {
                cloudConfigService.reportStorageToVnnox()
            }

            override fun errorLog(bean: PlayErrorBean) {
                playErrorLogServiceApi.errorLog(bean)
            }

            override fun cancelSpots() {
                globalSpotsServiceApi.cancelSpots()
            }

            override fun checkPlayList(
                planPath: String,
                needMoreMediaCheck: Boolean
            ): BasePlayErrorBean {
                return checkPlayApi.checkPlayList(planPath, needMoreMediaCheck)
            }
        })

        playerApi.setServiceListener(object : IPlayerInjector {
            // Screen power is queried live on each call, not taken from previousScreenPowerState.
            override fun getScreenPowerState(): Boolean {
                return screenPowerService.getScreenPowerState()
            }

            override fun startPlayer() {
                playlistService.startPlayer()
            }
        })
    }

    private fun startPlayService() {
        // Decision order: when not authorized, nothing starts or stops. When authorized and the
        // play service is needed, it starts. Otherwise the core test service starts if its state
        // is true; if not, both services are stopped.
        if (authorApi.getAuthorizationState()) {
            if (playServiceApi.needStartPlayService()) {
                logger.info("startPlayerService")
                playServiceApi.startPlayerService()
            } else {
                if (playServiceApi.getPlayCoreTestServiceState()) {
                    logger.info("startPlayCoreTestService")
                    playServiceApi.startPlayCoreTestService()
                } else {
                    logger.info("stop player service")
                    playServiceApi.stopPlayerService()
                    playServiceApi.stopPlayCoreTestService()
                }
            }
        } else {
            logger.info("authorization dead line, not start play service")
        }
    }

    /**
     * 短期内系统时间被调整后,重新启动播放
     */
    fun onTimeChangedInShortTerm() {
        logger.info("OnTimeChange s")
        // Restarts playback without checking authorization, play service need or screen state.
        playlistService.startPlayer()
    }

    /**
     * 屏幕状态改变
     * @param isOpen true:开屏; false:关屏
     */
    fun onScreenPowerStateChanged(isOpen: Boolean) {
        logger.info("onScreenPowerStateChanged: isOpen = $isOpen")
        try {
            // Returns early when the play service is not needed or the state is unchanged. For
            // example, a previous true with isOpen true returns without touching the player.
            if (!playServiceApi.needStartPlayService()
                || previousScreenPowerState == isOpen
            ) {
                logger.info("onScreenPowerStateChanged: playService is not start or screen power is same with previous")
                return
            }
            // Opening restarts through the playlist service; closing stops the player directly
            // with stopPlay(true).
            if (isOpen) {
                playlistService.startPlayer()
            } else {
                playerApi.stopPlay(true)
            }
            // The state is recorded only after the start or stop call returns. If that call
            // throws, the old value stays and the same event is handled again next time.
            previousScreenPowerState = isOpen
        } catch (ex: Exception) {
            logger.error("onScreenPowerStateChanged: $ex")
        }
    }

    /**
     * U盘插拔节目处理
     * @param plugState 3：插 4:拔
     * @param path 路径
     */
    fun onUsbStateChanged(plugState: Int, path: String) {
        logger.info("action = $plugState, path = $path")
        // Events for the internal storage path are ignored completely: nothing starts or stops,
        // and no storage is reported. The match is exact string equality.
        if (path == SDCARD_PATH) {
            return
        }
        // Plug states other than PLUG_IN and PLUG_OUT neither start nor stop a program, but
        // storage is still reported afterwards.
        when (plugState) {
            UsbStatusListener.PLUG_IN -> {
                playlistService.startUDiskProgram(path)
            }
            UsbStatusListener.PLUG_OUT -> {
                playlistService.stopUDiskProgram(path)
            }
        }
        // Storage is reported after every event whose path is not the internal storage path.
        cloudConfigService.reportStorageToVnnox()
    }

    /**
     * vnnoxService 创建成功
     * 更新组件后开始重试未下载成功的节目
     */
    fun onVnnoxCreate() {
        //Components更新失败仍继续开启重试下载
        downloadApi.updateComponents(object : ResultCallBack<Boolean> {
            // Runs whatever result and faultCode are passed, so the retry starts after every
            // update callback, including failed ones.
            override fun onCallBack(result: Boolean?, faultCode: Short, message: String?) {
                downloadApi.retryDownload(object : DownloadListener {
                    override fun beforeReplace(info: ProgramInfo, oldPath: String, newPath: String) {
                        // Only programType 0 is handed to NormalProgramManager before replacement;
                        // other types are only logged.
                        if (info.programType == 0) {
                            NormalProgramManager.getInstance().beforeReplace(oldPath, newPath)
                        } else {
                            logger.info("updateComponents beforeReplace other programType")
                        }
                    }

                    override fun onDownloadSuccess(info: ProgramInfo, path: String) {
                        logger.info("download success: ${info.plan.programName}")
                        // Successful downloads are passed on only for programType 0; other types
                        // are just logged.
                        if (info.programType == 0) {
                            NormalProgramManager.getInstance().onProgramDownloadSuccess(info, path)
                        } else {
                            logger.info("onDownloadSuccess beforeReplace other programType")
                        }
                    }

                    override fun onDownloadFailed(
                        info: ProgramInfo,
                        errorCode: Short,
                        errorDetail: String
                    ) {
                        logger.info(
                            "retry download program(${info.plan.programName}) failed: " +
                                    "$errorCode, $errorDetail"
                        )
                    }

                    // Check errors reported for retried downloads are dropped.
                    override fun checkError(info: ProgramInfo, errorBean: BasePlayErrorBean) {
                        //ignore
                    }

                })
            }
        })
    }

    private fun clearWebviewCache() {
        // Deletes the WebView directory under the app cache directory. For a cache dir C, the
        // target is C + "/org.chromium.android_webview". Errors are logged and never rethrown.
        try {
            val context = BaseApplication.getAppContext()
            val cachePath = context.cacheDir.absolutePath;
            logger.info("clearWebviewCache cachePath = {}", cachePath)
            FileUtils.deleteFileOrDirectory(cachePath + WEBVIEW_CHROMIUM_CACHE_PATH)
        } catch (exception: Exception) {
            logger.error("clearWebviewCache",exception)
        }
    }

    companion object {
        const val SDCARD_PATH = "/storage/emulated/0"

        const val WEBVIEW_CHROMIUM_CACHE_PATH = "/org.chromium.android_webview"
    }
}
