/*
 * Forwards playback commands to the bound IPlayerBinder and turns a missing binder or a thrown
 * exception into false or 0, logging the failure. startPlay, resumePlay and startSpot first
 * require the injector to report screen power on; pause, stop and update calls skip that check.
 * The sync flag and the display rectangle are kept in the db preference store, and setIsSync and
 * setPlaySize can ask the injector to restart the player. setPlayerBinder and setServiceListener
 * must run before commands take effect, and db must be assigned before the sync or size methods
 * run.
 */
package nova.android.playcomponent.internal.impl

import android.content.Context
import android.graphics.Rect
import android.os.IBinder

import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.IPlayerBinder
import nova.android.playcomponent.IScreenCallback
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.playcomponent.external.api.IPlayerInjector
import nova.android.playcomponent.external.bean.PreloadInfo
import nova.android.playcomponent.external.bean.ScreenAttributes
import nova.android.playcomponent.external.util.DiskSpaceManager
import nova.android.toolscomponent.JsonUtil

class PlayerImpl : IPlayerApi {
    private val logger = LoggerManager.getRunningLogger("PlayerImpl")
    private var playerBinder: IPlayerBinder? = null
    private var playerInjector: IPlayerInjector? = null
    /**
     * Null means no value has been set in this instance yet, so getSyncPlay falls back to the
     * stored preference.
     */
    private var enableSync: Boolean? = null
    /**
     * Declared lateinit, so any sync or size method called before db is assigned throws instead of
     * returning a default.
     */
    lateinit var db: ISharedPreference

    companion object {
        private const val DEFAULT_WIDTH = 400
        private const val DEFAULT_HEIGHT = 400
        private const val SCREEN_WIDTH = "screenWidth"
        private const val KEY_SYNC_PLAY = "syncPlay"
        const val SCREEN_DISPLAY_RECT = "screenDisplayRect"
    }

    override fun setPlayerBinder(binder: IPlayerBinder?) {
        this.playerBinder = binder
    }

    override fun setServiceListener(listener: IPlayerInjector) {
        this.playerInjector = listener
    }

    /**
     * A null injector makes the comparison with true fail, so nothing plays until a listener is
     * set and reports power on.
     */
    override fun startPlay(planPath: String?, mediaPath: List<String>?) =
        try {
            if(playerInjector?.getScreenPowerState() == true){
                playerBinder?.startPlay(planPath, mediaPath) ?: false
            }else{
                logger.info("startPlay: screenPower false")
                false
            }
        } catch (e: Exception) {
            logger.error("startPlay: $e")
            false
        }

    override fun pausePlay(): Boolean {
        return try {
            playerBinder?.pausePlay() ?: false
        } catch (e: Exception) {
            logger.error("pausePlay: $e")
            false
        }
    }

    override fun resumePlay() =
        try {
            if(playerInjector?.getScreenPowerState() == true){
                playerBinder?.resumePlay() ?: false
            }else{
                logger.info("resumePlay: screenPower false")
                false
            }
        } catch (e: Exception) {
            logger.error("resumePlay: $e")
            false
        }

    override fun stopPlay(): Boolean {
        return try {
            playerBinder?.stopPlay() ?: false
        } catch (e: Exception) {
            logger.error("stopPlay: $e")
            false
        }
    }

    /**
     * The cached flag wins once setIsSync has run. Before that, every call reads the store
     * (default false) and does not cache the result.
     */
    override fun getSyncPlay(): Boolean {
        return when {
            null == enableSync -> {
                logger.info("isSyncPlay:{}", enableSync)
                db.getBoolean(KEY_SYNC_PLAY, false)
            }
            else -> enableSync!!
        }
    }

    /**
     * The value is persisted before it is cached. The injector restart is not wrapped in try, so
     * an exception from it reaches the caller.
     */
    override fun setIsSync(isSync: Boolean) {
        db.saveBoolean(KEY_SYNC_PLAY, isSync)
        this.enableSync = isSync
        logger.info("setIsSync:{}", enableSync)
        playerInjector?.startPlayer()
    }

    /**
     * The spot is stopped first when requested, but its result is ignored; the return value
     * reflects only the main stopPlay.
     */
    override fun stopPlay(isStopSpot: Boolean) : Boolean{
        if (isStopSpot) {
            logger.debug("stopPlay: stopSpot")
            stopSpot()
        }
        logger.debug("stopPlay: stopPlay")
        return stopPlay()
    }

    override fun startSpot(planPath: String?, mediaPath: List<String>?, normalPlayState: String): Boolean {
        return try {
            if(playerInjector?.getScreenPowerState() == true){
                playerBinder?.startSpot(planPath, mediaPath, normalPlayState) ?: false
            }else{
                logger.info("startSpot: screenPower false")
                false
            }
        } catch (e: Exception) {
            logger.error("startSpot :$e")
            false
        }
    }

    override fun stopSpot(): Boolean {
        return try {
            playerBinder?.stopSpot() ?: false
        } catch (e: Exception) {
            logger.error("stopSpot :$e")
            false
        }
    }

    override fun updateMultiPart(planPath: String?, mediaPath: List<String>?, extraInfoPath: String?) =
        try {
            playerBinder?.updateMultiPart(planPath, mediaPath, extraInfoPath) ?: false
        } catch (e: Exception) {
            logger.error("updateMultiPart: $e")
            false
        }

    /**
     * The rectangle is saved as JSON under SCREEN_DISPLAY_RECT. The player restarts only when
     * isStartPlayer is true, and a restart error is logged, not thrown.
     */
    override fun setPlaySize(rect: Rect, isStartPlayer: Boolean) {
        db.saveJsonBean(SCREEN_DISPLAY_RECT, rect)
        if (isStartPlayer) {
            try {
                playerInjector?.startPlayer()
            }catch (e: Exception){
                logger.error("setPlaySize: $e")
            }
        }
    }

    override fun clearPlaySize() {
        db.remove(SCREEN_DISPLAY_RECT)
    }

    /**
     * An empty entry yields Rect(0, 0, 400, 400). JSON containing "screenWidth" is read as
     * ScreenAttributes, with width and height turned into right and bottom: startX 100, startY 50,
     * width 1920, height 1080 gives Rect(100, 50, 2020, 1130). Any other text is parsed as Rect
     * JSON. A null parse result falls back to the 400 by 400 default.
     */
    override fun getPlaySize(): Rect {
        val screenRectData = db.getString(SCREEN_DISPLAY_RECT, "")
        logger.info("getPlaySize: $screenRectData")
        return when {
            screenRectData.isEmpty() -> Rect(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT)
            screenRectData.contains(SCREEN_WIDTH) -> {
                val screenAttributes = JsonUtil.fromJson<ScreenAttributes?>(
                    screenRectData,
                    ScreenAttributes::class.java
                )
                screenAttributes?.let {
                    Rect(it.startX, it.startY, it.startX + it.screenWidth, it.startY + it.screenHeight)
                } ?: Rect(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT)
            }
            else -> {
                val rect = JsonUtil.fromJson<Rect?>(
                    screenRectData,
                    Rect::class.java
                )
                rect ?: Rect(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT)
            }
        }
    }

    override fun registerCallBack(callback: IScreenCallback) {
        playerBinder?.registerCallBack(callback)
    }

    /**
     * Always returns false without touching the binder.
     */
    override fun createSmartPlayerById(id: Int, planlistPath: String, rect: Rect?): Boolean = false

    /**
     * Uses only planlistPath, starting it with the media paths from DiskSpaceManager. The result
     * of startPlay is discarded, so the method returns false even when playback starts.
     */
    override fun updateSmartPlayerById(
        id: Int,
        planlistPath: String,
        planMd5: String?,
        isSupportMd5Checkout: Boolean,
        source: Int,
        rect: Rect?
    ): Boolean {
        startPlay(planlistPath, DiskSpaceManager.getMediaPaths())
        return false
    }

    override fun destroySmartPlayerById(id: Int): Boolean = false

    /**
     * Returns null while no binder is set.
     */
    override fun asBinder(): IBinder? {
        return playerBinder?.asBinder()
    }

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    override fun preloadPlayById(id: Int, preloadInfo: PreloadInfo): Boolean = false

    override fun setNeedJudgeSpec(isNeedJudgeSpec: Boolean) {
        try {
            playerBinder?.setNeedJudgeSpec(isNeedJudgeSpec)
        } catch (e: Exception) {
            logger.error("setNeedJudgeSpec: $e")
        }
    }

    /**
     * Returns 0 both when no binder is set and when the binder call throws.
     */
    override fun judgeSpec(planJson: String?, mediaPath: List<String>?):Int =
        try {
            playerBinder?.judgeSpec(planJson, mediaPath) ?: 0
        } catch (e: Exception) {
            logger.error("judgeSpec: $e")
            0
        }
}
