/*
 * Checks the stored authorization time on a timer and switches the device between authorized and
 * unauthorized states. startAuthorizationTask cancels any running check and schedules authorTask,
 * and each run of that task calls setAuthorization. setAuthorization reads the authorization type
 * and time from the sender manager and calls normalAuthorization or invalidAuthorization. Both of
 * those compare against the flag kept by authorApi, so their heavier side effects happen only when
 * that flag changes. They also show or hide a lazily created AuthorizationWindow.
 */
package nova.android.configscreencontroller.authorization

import java.util.concurrent.TimeUnit

import nova.android.configscreenservice.external.api.IAuthorization
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.hardwarelibrary.external.api.ISenderManager
import nova.android.hardwarelibrary.external.bean.AuTime
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleannotation.Autowired
import nova.android.playlistservice.external.api.PlayServiceManageApi
import nova.android.rotationcomponent.external.api.IRotationApi
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.StringUtil
import nova.android.toolscomponent.TimeUtil
import nova.android.videosourceservice.external.api.IVideoSourceService
import nova.system.sdk.inter.vndk.external.bean.EdidStatusBean

/**
 * 定时检查授权时间
 */
object AuthorizationCheckManager {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("AuthorizationCheckManager")
    /**
     * Delay between checks in milliseconds: 1000 * 60 = 60,000 ms, which is one minute.
     */
    private const val CHECK_PERIOD = 1000L * 60

    @Autowired
    lateinit var authorApi: IAuthorization

    @Autowired
    lateinit var sp: ISharedPreference

    @Autowired
    lateinit var videoSourceApi: IVideoSourceService

    @Autowired
    lateinit var playerServiceApi: PlayServiceManageApi

    @Autowired
    lateinit var rotationApi: IRotationApi

    @Autowired
    lateinit var mSenderManager: ISenderManager

    @Autowired
    lateinit var softSpace: ISoftSpace

    /**
     * Runs on first access of the object, so the lateinit services below are injected before any
     * method reads them.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * The task only delegates to setAuthorization. This single instance is the one that is
     * checked, cancelled and rescheduled, so it is the only periodic check this object schedules.
     */
    private val authorTask: ScheduleTimerExecutor.AbstractFutureTask =
        object : ScheduleTimerExecutor.AbstractFutureTask(
            ScheduleTimerExecutor.AbstractFutureTask.makeThreadName("author-check")
        ) {
            override fun execute() {
                AuthorizationCheckManager.setAuthorization()
            }
        }

    /**
     * Synchronized so that concurrent calls cannot interleave their cancel-then-schedule steps.
     */
    @Synchronized
    fun startAuthorizationTask() {
        // Cancelling first means a restart begins from a fresh schedule.
        if (ScheduleTimerExecutor.isAlive(this.authorTask)) {
            mLogger.info("startAuthorizationTask: cancel task")
            ScheduleTimerExecutor.cancelTask(this.authorTask)
        }
        // Used only for the log line below; the actual decision is made in setAuthorization.
        val authorTime: AuTime = mSenderManager.getAuthorizationTime()
        mLogger.info(
            "startAuthorizationTask: author_state = ${authorApi.getAuthorizationState()}, author_type = ${
                authorTime.authorType
            }, author_time = ${TimeUtil.covertMillis2String(authorTime.time)}"
        )
        mLogger.info("startAuthorizationTask: start task")
        // The first run comes after 5 ms. Each later run follows CHECK_PERIOD after the previous
        // run ends, because the delay is fixed.
        ScheduleTimerExecutor.scheduleWithFixedDelay(
            this.authorTask,
            5,
            CHECK_PERIOD,
            TimeUnit.MILLISECONDS,
        )
    }

    /**
     * Does nothing when no authorization time is returned. Any exception is printed and swallowed,
     * so a failing service call does not propagate out of the task.
     */
    fun setAuthorization() {
        try {
            val authorTime: AuTime? = mSenderManager.getAuthorizationTime()
            if (authorTime != null) {
                when (authorTime.authorType) {
                    // A permanent authorization cannot expire, so it is applied once and the
                    // periodic check stops.
                    AuTime.AuthorType.FOREVER -> {
                        normalAuthorization()
                        ScheduleTimerExecutor.cancelTask(this.authorTask)
                        mLogger.info("setAuthorization: task cancel")
                    }

                    // Here authorTime.time is compared as an epoch-millisecond expiry. With an
                    // expiry of 1,000,000 and a current time of 999,999, the device stays
                    // authorized. At 1,000,000 or later it is invalidated, because the comparison
                    // is strict.
                    AuTime.AuthorType.TIMMING -> {
                        val curTime = System.currentTimeMillis()
                        if (curTime < authorTime.time) {
                            normalAuthorization()
                        } else {
                            invalidAuthorization()
                            mLogger.info(
                                "setAuthorization: invalidAuthorization, curTime = ${
                                    TimeUtil.covertMillis2String(curTime)
                                }, authorTime = ${TimeUtil.covertMillis2String(authorTime.time)}"
                            )
                            // After expiry the check stops. Only another startAuthorizationTask
                            // call resumes it.
                            ScheduleTimerExecutor.cancelTask(this.authorTask)
                            mLogger.info("setAuthorization: task cancel")
                        }
                    }

                    else -> {
                        // Any other type only logs, and the task keeps running.
                        mLogger.info("setAuthorization: invalid authorization")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The block runs only when the stored state goes from false to true, so per-minute calls do
     * not restart the player service. Hiding the window and screenDecrypt still run on every call.
     */
    private fun normalAuthorization() {
        if (!authorApi.getAuthorizationState()) {
            if (playerServiceApi.needStartPlayService()) {
                playerServiceApi.startPlayerService()
            }
            authorApi.setAuthorizationState(true)
            videoSourceApi.disableVideoSourceSwitch(false)
        }
        cancelAuthorizationWindow()
        mSenderManager.screenDecrypt()
    }

    /**
     * This mirrors normalAuthorization. The player stop, the flag change and the video source lock
     * happen only on a true-to-false transition. The window is requested on every call.
     */
    private fun invalidAuthorization() {
        if (authorApi.getAuthorizationState()) {
            playerServiceApi.stopPlayerService()
            authorApi.setAuthorizationState(false)
            // Source value 1 is replaced with 0 before switching is disabled, so the device is not
            // left on source 1.
            if (videoSourceApi.getVideoSource() == 1) {
                videoSourceApi.setVideoSource(0)
            }
            videoSourceApi.disableVideoSourceSwitch(true)
        }
        showAuthorizationWindow()
    }

    private fun showAuthorizationWindow() {
        // Reads an EdidStatusBean stored as JSON. An empty string means nothing is stored, and no
        // parse is attempted.
        val videoSourceStr = sp.getString(KEY_SCREEN_VIDEOSOURCE, "")
        var screenSource: EdidStatusBean? = null
        if (!StringUtil.isEmpty(videoSourceStr)) {
            screenSource = JsonUtil.fromJson<EdidStatusBean>(
                videoSourceStr,
                EdidStatusBean::class.java,
            )
        } else {
            mLogger.info("showAuthorizationWindow ")
        }
        // If no bean was parsed, width and height come from the video source service. rotationApi
        // then turns them into the window rect.
        val w = screenSource?.width ?: videoSourceApi.getResolutionWidth()
        val h = screenSource?.height ?: videoSourceApi.getResolutionHeight()
        authorWindow.show(rotationApi.getRect(w, h))
    }

    private fun cancelAuthorizationWindow() {
        authorWindow.cancel()
    }

    /**
     * Built lazily, on the first show or cancel, using the application context.
     */
    private val authorWindow: AuthorizationWindow by lazy {
        AuthorizationWindow(
            BaseApplication.getAppContext(),
        )
    }

    private val KEY_SCREEN_VIDEOSOURCE: String = "KEY_SCREEN_VIDEOSOURCE"
}
