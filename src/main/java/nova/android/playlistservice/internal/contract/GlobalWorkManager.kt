/*
 * Drives global spot (insert) playback from the spot state stored by GlobalSpotsStoreHelper. start
 * resumes a spot through the player only when the stored state says the download finished or play
 * had started. stop and cancel stop the player, clear the stored spot metadata, delete the spot
 * files only when the screen is off, and report the state as not existing. setState reports each
 * real change once. On play finish, setState deletes the spot and hands playback back to the
 * internal manager.
 */
package nova.android.playlistservice.internal.contract

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.playcomponent.external.util.DiskSpaceManager
import nova.android.playlistservice.external.globalspots.GlobalSpotsStoreHelper

/**
 * 全局插播业务
 */
object GlobalWorkManager {
    /**
     * Because this is lateinit, any use before it is assigned throws, and init and cancel catch
     * that and only log it.
     */
    lateinit var playerApi: IPlayerApi
    private val logger: IBaseLogger = LoggerManager.getRunningLogger(
        "GlobalWorkManager"
    )
    /**
     * This defaults to false, so until checkScreenPower has run, cancel treats the screen as off
     * and deletes the spot files.
     */
    private var screenPowerOn = false

    init {
        NRouter.getInstance().inject(this)
    }

    @Synchronized
    fun start() {
        logger.info("GlobalWorkManager --- start")
        init()
    }

    @Synchronized
    fun stop() {
        logger.debug("GlobalWorkManager --- stop")
        cancel()
    }

    private fun init() {
        logger.info("GlobalWorkManager --- init")
        try {
            val globalSpotsState = GlobalSpotsStoreHelper.getInstance().globalSpotsState
            val path: String? = GlobalSpotsStoreHelper.getInstance().path
            // Any other stored state leaves the player untouched.
            if (globalSpotsState == GlobalSpotsReportManager.SPOTS_DOWNLOAD_FINISH || globalSpotsState == GlobalSpotsReportManager.SPOTS_PLAY_START) {
                playerApi.startSpot(
                    path,
                    DiskSpaceManager.getMediaPaths(),
                    GlobalSpotsStoreHelper.getInstance().globalSpotsInfo.normalProgramStatus
                )
            }
        } catch (e: Exception) {
            logger.error("init: $e")
        }
    }

    fun cancel() {
        try {
            playerApi.stopSpot()
            logger.info("GlobalWorkManager --- cancel")
            // Empty strings, false and -1 are written as the cleared values for the md5, the
            // md5-check flag, the source and the name.
            GlobalSpotsStoreHelper.getInstance().saveGlobalSpotsProgramMd5("")
            GlobalSpotsStoreHelper.getInstance().saveIsGloablSupportMd5Checkout(false)
            GlobalSpotsStoreHelper.getInstance().saveGlobalSpotsSource(-1)
            GlobalSpotsStoreHelper.getInstance().saveGlobalSpotsProgramName("")
            if (!screenPowerOn) { // 屏幕息屏才会删除插播
                logger.info("screen power off reset spots")
                reset()
            }
            // This is written after the optional reset so that the report that follows carries the
            // not-exist state.
            GlobalSpotsStoreHelper.getInstance().saveGlobalSpotsState(GlobalSpotsReportManager.SPOTS_PLAY_NOT_EXIST)
            GlobalSpotsReportManager.reportSpotsState()

        } catch (e: Exception) {
            logger.error("cancel: $e")
        }
    }

    private fun reset() {
        logger.info("reset")
        GlobalSpotsStoreHelper.getInstance().deletePath()
    }

    @Synchronized
    fun updatePlayTime() {

    }

    /**
     *  判断屏幕电源是否关闭
     */
    fun checkScreenPower() {
        logger.debug("check screen power")
        screenPowerOn = GlobalSpotsPlaylistManager.getScreenPowerState()
        if (screenPowerOn) {
            logger.debug("screen power is on")
        } else {
            logger.debug("screen power is off")
        }
    }

    /**
     * 设置状态机
     */
    fun setState(state: Int) {
        // 防止重复设置state时重复上报
        if (GlobalSpotsStoreHelper.getInstance().globalSpotsState != state) {
            logger.debug("setState ", state)
            GlobalSpotsStoreHelper.getInstance().saveGlobalSpotsState(state)
            // 只在不同State的变化时记录日志
            GlobalSpotsReportManager.reportSpotsState()
            // This re-reads the value just saved, so the branch runs exactly when the new state is
            // play-finish. Play-finish is reported above and then replaced by not-exist without a
            // second report.
            if (GlobalSpotsStoreHelper.getInstance().globalSpotsState == GlobalSpotsReportManager.SPOTS_PLAY_FINISH) {
                GlobalSpotsStoreHelper.getInstance().deletePath()
                GlobalSpotsStoreHelper.getInstance().saveGlobalSpotsState(GlobalSpotsReportManager.SPOTS_PLAY_NOT_EXIST)
                // 重置普通插播状态，切换到播放普通剧目状态
                val planlistManagerInternal =
                    PlaylistManagerProvider.obtain(0)
                // Source 0 maps to the internal manager in PlaylistManagerProvider, and the ?.
                // skips the resume if no manager is registered.
                planlistManagerInternal?.resumeOnlySetDB()
            }
        }
    }

}
