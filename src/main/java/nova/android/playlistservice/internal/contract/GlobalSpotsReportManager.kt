/*
 * Reports the current global spots state to the cloud and keeps a finished state from lingering.
 * getSpotsStateInfo reads the stored spots info, path, start time and state from
 * GlobalSpotsStoreHelper, and it fills every missing value with a default. reportSpotsState posts
 * that snapshot to pathReportSpotsState, and then updateSpotsState schedules or cancels a one-hour
 * task. When the task runs it sets SPOTS_PLAY_NOT_EXIST and reports again. That second report
 * cancels the task, because the state is no longer SPOTS_PLAY_FINISH.
 */
package nova.android.playlistservice.internal.contract

import android.text.TextUtils

import java.util.concurrent.TimeUnit

import kotlin.math.max

import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.playerservice.external.bean.SpotsProgramStateInfo
import nova.android.playlistservice.external.globalspots.GlobalSpotsStoreHelper
import nova.android.playlistservice.external.globalspots.GlobalSpotsUtils
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil

/**
 * 插播状态上报
 */
object GlobalSpotsReportManager {

    /**
     * State codes read back as globalSpotsState and sent in each report; only SPOTS_PLAY_FINISH
     * arms the one-hour reset.
     */
    const val SPOTS_DOWNLOAD_START = -1
    const val SPOTS_DOWNLOAD_FINISH = 0
    const val SPOTS_PLAY_START = 1
    const val SPOTS_PLAY_FINISH = 2
    const val SPOTS_PLAY_NOT_EXIST = 3


    private const val DEFAULT_PROGRAM_NAME = "spots"
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("GlobalSpotsReportManager")
    /**
     * Filled by the NRouter injection in init; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vnnoxRequestApi: VnnoxRequestApi

    /**
     * One shared task instance, so the cancel in updateSpotsState targets the same object that
     * schedule received.
     */
    private val mUpdateSpotsStateRunnable = object : ScheduleTimerExecutor.AbstractFutureTask() {
        override fun execute() {
            mLogger.info("将状态变为无插播，执行")
            GlobalSpotsStoreHelper.getInstance().saveGlobalSpotsState(SPOTS_PLAY_NOT_EXIST)
            reportSpotsState()
        }
    }

    init {
        NRouter.getInstance().inject(this@GlobalSpotsReportManager)
    }

    /**
     * 组装插播状态上报参数
     */
    fun getSpotsStateInfo(): SpotsProgramStateInfo {
        val globalSpotsInfo = GlobalSpotsStoreHelper.getInstance().globalSpotsInfo
        val path = GlobalSpotsStoreHelper.getInstance().path
        // The time window is looked up only for a non-empty path; otherwise start and end time are
        // reported as empty strings.
        val time = if (!TextUtils.isEmpty(path)) GlobalSpotsUtils.getSpotsTimeInfo(path) else null
        var currentTime = System.currentTimeMillis()

        val limitTime = GlobalSpotsStoreHelper.getInstance()?.spotsStartTime ?: 0L
        // Example: a start time 10,000 ms ahead gives delayed 10000; a past or missing start time
        // gives 0.
        val delayed: Long = max(0L, limitTime - currentTime)

        val source = globalSpotsInfo?.source ?: Source(Source.TYPE_OTHER, Source.PLATFORM_UNKNOWN)
        val state = GlobalSpotsStoreHelper.getInstance().globalSpotsState
        // This is a second clock read, so it can differ slightly from currentTime.
        val reportTime = System.currentTimeMillis()
        val timezone = GlobalSpotsPlaylistManager.getTimeZone()
        val named = globalSpotsInfo?.plan?.programName ?: DEFAULT_PROGRAM_NAME
        val md5 = globalSpotsInfo?.plan?.md5 ?: ""
        val type = globalSpotsInfo?.spotsType ?: GlobalSpotsContract.SPOTS_TYPE_TIMING
        val startTime = time?.startTime ?: ""
        val endTime: String = time?.endTime ?: ""

        return SpotsProgramStateInfo(source, state, reportTime, timezone, named, md5, type, delayed, globalSpotsInfo?.playTime, startTime, endTime)
    }

    /**
     * 上报插播状态
     */
    fun reportSpotsState() {
        // The request is asynchronous and its result is only logged; updateSpotsState runs right
        // after, whatever the outcome.
        vnnoxRequestApi.requestAsync(
                pathReportSpotsState,
                "post",
                getSpotsStateInfo(),
                object : ResultListener<Any> {
                    override fun onSuccess(data: Any?) {
                        mLogger.info("reportSpotsState success: ${JsonUtil.toJsonString(data)}")
                    }

                    override fun onError(errorCode: Int, errorDetail: String) {
                        mLogger.error("reportSpotsState failed: $errorCode, $errorDetail")
                    }
                }
        )

        updateSpotsState()
    }

    private fun updateSpotsState() {
        val globalSpotsState = GlobalSpotsStoreHelper.getInstance().globalSpotsState
        if (globalSpotsState == SPOTS_PLAY_FINISH) {
            // 当前状态在插播播放后，需要在一个小时，状态切换成无插播
            mLogger.debug("设置1小时后，将状态变为无插播，current state=$globalSpotsState")
            ScheduleTimerExecutor.schedule(mUpdateSpotsStateRunnable, 1, TimeUnit.HOURS)
        } else {
            ScheduleTimerExecutor.cancelTask(mUpdateSpotsStateRunnable)
            mLogger.debug("取消将状态变为无插播的任务， current state=$globalSpotsState")
        }
    }

    private const val pathReportSpotsState = "/Rest/spotsState"
}
