/*
 * Switches the display between an internal source and HDMI input, keeps the related settings in
 * the mDb preference store, and pushes scaling parameters to mSenderManager. A source switch goes
 * from saveVideoSource to setHDMIMode on the display, then to videoScale. On newer SDKs videoScale
 * starts scaleTask, which polls until the HDMI input reports a stable resolution and then calls
 * sendScaleParam, which builds values with calScaleParam and calLut. Policy switches pick a
 * condition with getNearestPolicyCondition, schedule cron jobs with addVideoSourceJob and report
 * results through mReport. Every lateinit field is filled by NRouter injection when the object is
 * first accessed.
 */
package nova.android.videosourceservice.internal.contract

import android.os.Build
import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.commonlibrary.bean.Source
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.hardwarelibrary.external.api.ISenderManager
import nova.android.hwprocessorcomponent.external.api.IEdidSpace
import nova.android.jobschedulercomponent.CronExpressionExtension
import nova.android.jobschedulercomponent.QuartzManager
import nova.android.jobschedulercomponent.ScheduleJob
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi
import nova.android.syssettingcomponent.external.api.ISysSettingVideoSourceApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.SystemPropertiesProxy
import nova.android.toolscomponent.TimeUtil
import nova.android.videosourceservice.external.bean.ReportVideoSourceBean
import nova.android.videosourceservice.external.bean.ScaleParamBean
import nova.android.videosourceservice.external.bean.VideoSourceCondition
import nova.android.videosourceservice.external.bean.VideoSourcePolicy
import nova.system.sdk.inter.vndk.VndkManager
import java.text.ParseException
import java.util.Date
import java.util.concurrent.TimeUnit

object VideoSourceManager {
    const val VIDEO_SOURCE = "nova.hdmi_in_stable_state"
    const val HDMI_RESOLUTION_WIDTH = "nova.hdmi_in_width"
    const val HDMI_RESOLUTION_HEIGHT = "nova.hdmi_in_height"
    /**
     * TAG is a const val, so it is inlined here even though it is declared at the bottom of the
     * object.
     */
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger(TAG)

    init {
        // Fills mDb, mSenderManager, mReport and the other lateinit fields; touching one that was
        // not injected throws UninitializedPropertyAccessException.
        NRouter.getInstance().inject(this)
    }

    /**
     * On the task path the isScale argument is not passed on, because scaleTask reads the stored
     * flag through isScale(). The caller's value only takes effect there when isSaveToDb is true.
     */
    fun videoScale(isScale: Boolean, isSaveToDb: Boolean) {
        if (isSaveToDb) {
            setScaleDb(isScale)
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            startScaleTask()
        } else {
            // Older SDKs get one of two fixed codes, chosen by isScale, followed by solidity to
            // commit it.
            mSenderManager.setVideoScale(if (isScale) 88 else 85)
            mSenderManager.solidity()
        }
    }

    // 轮询等待输入分辨率稳定后再下发缩放参数
    private val scaleTask = object : ScheduleTimerExecutor.AbstractFutureTask("check_video") {
        var count = 0
        // 200 ticks at 100 ms each gives about 20 s, plus the 500 ms start delay, before scaling
        // is sent anyway.
        val maxCount = 200 // 100ms/tick, 超过时间就先设置
        var isVideoOk = false

        // Must run before each reschedule; otherwise a leftover count at maxCount would make the
        // next run send at once.
        fun reset() {
            count = 0
            isVideoOk = false
        }

        override fun execute() {
            // With source 0 (internal) or scaling off, the unscaled parameters are sent once and
            // polling stops.
            if (videoSource() == 0 || !isScale()) {
                sendScaleParam(false)
                ScheduleTimerExecutor.cancelTask(this, true)
                return
            }
            if (count < maxCount) {
                isVideoOk = isVideoResolutionValid()
                count++
            }
            // Sends the scaled parameters exactly once, either when the input is stable or on the
            // 200th tick, and then cancels itself.
            if (isVideoOk || count >= maxCount) {
                mLogger.info("isVideoOk = $isVideoOk, count = $count")
                sendScaleParam(true)
                ScheduleTimerExecutor.cancelTask(this, true)
            }
        }

    }

    private fun startScaleTask() {
        mLogger.info("startScaleTask")
        // Holding the task's lock keeps cancel, reset and schedule together, so two concurrent
        // starts cannot interleave and leave a stale counter.
        synchronized(scaleTask) {
            ScheduleTimerExecutor.cancelTask(scaleTask, true)
            scaleTask.reset()
            ScheduleTimerExecutor.scheduleAtFixedRate(
                scaleTask,
                500,
                100,
                TimeUnit.MILLISECONDS
            )
        }
    }

    private fun sendScaleParam(isScale: Boolean) {
        val scaleParam: ScaleParamBean = calScaleParam(isScale)
        mLogger.info("scaleParam: $scaleParam")
        // Ratios and size go first, then the enable flags (byPass, vLut, hLut), and solidity runs
        // last to commit both writes.
        mSenderManager.setScaleParam(
            scaleParam.width,
            scaleParam.height,
            scaleParam.xRatio,
            scaleParam.yRatio
        )
        mSenderManager.setScaleEnable(
            scaleParam.byPass,
            scaleParam.vLut,
            scaleParam.hLut
        )
        mSenderManager.solidity()
    }

    fun saveVideoSource(videoSource: Int, isSaveToDb: Boolean) {
        // While switching is disabled nothing is stored, the display mode stays as it is and
        // scaling is not recomputed.
        if (getDisableState()) {
            mLogger.info("saveVideoSourceFor3566: video switch has disabled")
            return
        }

        if (isSaveToDb) {
            mDb.saveInt(VIDEO_SOURCE, videoSource)
        }

        val res = VndkManager.getDisplay().setHDMIMode(videoSource)
        mLogger.info("saveVideoSource: set video source res = $res")
        // Passes false so the stored scale flag is reused rather than rewritten.
        videoScale(isScale(), false)
        // Mirrors the chosen source into the "video_source" system property after the hardware
        // call.
        SystemPropertiesProxy.getInstance().set("video_source", videoSource.toString())
    }

    /**
     * Returns 0 when nothing is stored; 0 is treated as the internal source by scaleTask and by
     * the history report.
     */
    fun videoSource(): Int = mDb.getInt(VIDEO_SOURCE, 0)

    fun getPolicy(): VideoSourcePolicy? =
        mDb.getJsonBean("videoPolicy", VideoSourcePolicy::class.java)

    fun setPolicy(policy: VideoSourcePolicy): Boolean =
        mDb.saveJsonBean("videoPolicy", policy)

    fun isHdmiFirst(): Boolean = mDb.getBoolean("hdmiFirst")

    fun setHdmiFirst(isFirst: Boolean): Boolean = mDb.saveBoolean("hdmiFirst", isFirst)

    fun isScale(): Boolean = mDb.getBoolean("videoOutputScale")

    fun setScaleDb(scale: Boolean): Boolean = mDb.saveBoolean("videoOutputScale", scale)

    fun setVideoSourceOutputModeToDb(mode: Int): Boolean =
        mDb.saveInt("videoOutputSource", mode)

    /**
     * Returns 1 when no output mode is stored.
     */
    fun getVideoSourceOutputModeFromDb(): Int =
        mDb.getInt("videoOutputSource", 1)

    fun switchVideoSourceByPolicy(videoSource: Int) {
        // Taken before the switch, so the history record covers the whole switch duration.
        val startTime = System.currentTimeMillis()
        saveVideoSource(videoSource, true)
        // The report is sent with status code 0, and only when a policy is stored.
        getPolicy()?.apply {
            reportVideoSourceStatusAndHistory(
                ReportVideoSourceBean(videoSource),
                startTime,
                0,
                "VIDEO_SOURCE_SWITCH_POLICY",
                source,
                orderId
            )
        }
    }

    /**
     * 获取最接近当前时间的一条子策略
     * 1.筛选当前处于有效期内的条件，
     * 2.计算每个条件在当前时间之前最近一次触发的时间，
     * 3.触发时间最晚的条件即为当前应该生效的条件，否则为无条件
     * @param policy VideoSourcePolicy 要查询的策略
     * @return VideoSourceCondition? 当前应该触发的子策略
     */
    @Throws(ParseException::class)
    fun getNearestPolicyCondition(policy: VideoSourcePolicy): VideoSourceCondition? {
        mLogger.debug("getNearestPolicyCondition")
        // A disabled policy, or one with a null or empty list, makes the receiver null, so the
        // result is null.
        return with(policy.takeIf { it.enable && !it.conditions.isNullOrEmpty() }) {
            var nearestPolicyCondition: VideoSourceCondition? = null
            var nearestDate: Date? = null
            val baseDate = Date()
            this?.conditions?.forEach {
                // Conditions outside their validity period, or with a null cron, never take part.
                it.takeIf { it.isNowInValidPeriod() }?.apply {
                    cron?.apply {
                        CronExpressionExtension(this).getTimeBefore(
                            baseDate,
                            startTime,
                            endTime
                        )?.apply {
                            mLogger.debug("previousDate: $this, nearestDate: $nearestDate")
                            // While nearestDate is null the comparison is against 0, so the first
                            // fire time found wins. Because the test is strictly greater, on equal
                            // times the earlier condition in the list is kept.
                            if (time > nearestDate?.time ?: 0) {
                                mLogger.debug(
                                    "nearestPolicyCondition: ${
                                        JsonUtil.toJsonString(
                                            it
                                        )
                                    }"
                                )
                                nearestDate = this
                                nearestPolicyCondition = it

                            }
                        }
                    }
                }
            }
            return@with nearestPolicyCondition
        }
    }

    fun addVideoSourceJob(
        condition: VideoSourceCondition,
        clazz: Class<out ScheduleJob<Int>>
    ) {
        // A job is added only when willTrig() is true and the cron is non-empty. A null or empty
        // start or end time becomes a null bound; otherwise it is converted through TimeUtil into
        // a Date.
        condition.takeIf { it.willTrig() && it.cron.isNullOrEmpty().not() }?.cron?.apply {
            QuartzManager.addJob(
                this, "VIDEO_SOURCE_SWITCH",
                clazz, condition.source,
                condition.startTime?.takeIf { it.isNullOrEmpty().not() }
                    ?.run { Date(TimeUtil.covertString2Millis(this)) },
                condition.endTime?.takeIf { it.isNullOrEmpty().not() }
                    ?.run { Date(TimeUtil.covertString2Millis(this)) })
        }
    }

    lateinit var mReport: CloudReportApi
    fun reportVideoSourceStatusAndHistory(
        data: ReportVideoSourceBean,
        startTime: Long,
        statusCode: Short,
        taskType: String,
        source: Source?,
        orderId: Long
    ) {
        // Sends the current status with the fixed type and what codes this report uses.
        mReport.reportStatusWithMicroService(
            data = data,
            taskType = taskType,
            source = source,
            orderId = orderId,
            type = 1,
            what = 39
        )
        // The history entry ends now. Its action is "INTERNAL" for source 0 and "HDMI" for any
        // other value.
        mReport.reportHistoryWithAncient(
            startTime = startTime,
            endTime = System.currentTimeMillis(),
            statusCode = statusCode,
            data = data,
            ancientHistoryType = "VIDEO_SOURCE_SWITCH",
            ancientTaskAction = if (data.videoSource == 0) "INTERNAL" else "HDMI",
            source = source,
            orderId = orderId,
            taskType = taskType
        )
    }

    fun reportPolicy(policy: VideoSourcePolicy?) {
        // A null policy is not reported.
        policy?.apply {
            mReport.reportPolicy(
                data = this,
                taskType = "VIDEO_SOURCE_SWITCH_POLICY",
                source = source,
                orderId = orderId
            )
        }
    }

    fun isVideoResolutionValid(): Boolean {
        // toBoolean is true only for "true" in any case, so a missing property reads as not
        // stable.
        return SystemPropertiesProxy.getInstance().get(VIDEO_SOURCE, "false").toBoolean()
    }

    fun getResolutionWidth(): Int {
        // A non-numeric property makes toInt throw; inside calScaleParam that exception is caught
        // and logged.
        return SystemPropertiesProxy.getInstance().get(HDMI_RESOLUTION_WIDTH, "1920").toInt()
    }

    fun getResolutionHeight(): Int {
        return SystemPropertiesProxy.getInstance().get(HDMI_RESOLUTION_HEIGHT, "1080").toInt()
    }

    /**
     * 用于设置禁止切换视频源的标志位
     */
    fun setDisableState(disable: Boolean) {
        mDb.saveBoolean("videoSourceDisable", disable)
    }

    /**
     * 获取当前禁止切换视频源的标志位
     */
    fun getDisableState(): Boolean {
        return mDb.getBoolean("videoSourceDisable", false)
    }

    /**
     * Filled by NRouter injection in init, and shared by every method here.
     */
    lateinit var mDb: ISharedPreference
    lateinit var mSoftSpace: ISoftSpace
    lateinit var mSenderManager: ISenderManager
    lateinit var mSysSettingFile: ISysSettingFileOperateApi
    lateinit var mSysSettingVideoApi: ISysSettingVideoSourceApi
    lateinit var mIEdidSpace: IEdidSpace

    private fun calScaleParam(isScale: Boolean): ScaleParamBean {
        val softScreenWidth = mSoftSpace.screenWidth
        val softScreenHeight = mSoftSpace.screenHeight
        val tempByPass: Int
        // Starts as the output size with both ratios 0, which is the value sent when scaling is
        // off or a step throws.
        var scaleParamBean =
            ScaleParamBean(softScreenWidth, softScreenHeight, 0, 0)
        if (isScale) {
            try {
                val resolutionWidth = getResolutionWidth()
                val resolutionHeight = getResolutionHeight()
                mLogger.info("scaleParam: resolutionWidth = $resolutionWidth, resolutionHeight = $resolutionHeight, screenWidth = $softScreenWidth, screenHeight = $softScreenHeight")
                // When the output is larger than the input in either dimension, the size and
                // byPass are not set here.
                if (softScreenWidth > resolutionWidth || softScreenHeight > resolutionHeight) {
                    mLogger.info("not support zoom, screenWidth = $softScreenWidth, screenHeight = $softScreenHeight, resolutionWidth = $resolutionWidth, resolutionHeight = $resolutionHeight")
                } else {
                    scaleParamBean.width = softScreenWidth
                    scaleParamBean.height = softScreenHeight
                    // 输入宽高需在64 - 2048之间且总像素不超过1920*1080，否则bypass
                    tempByPass =
                        if (64 > resolutionWidth || 2048 < resolutionWidth || 64 > resolutionHeight || 2048 < resolutionHeight || resolutionWidth * resolutionHeight > 2073600) 1 else 0
                    scaleParamBean.byPass = tempByPass
                }
                val screenWidth: Int
                val screenHeight: Int
                // A zero input dimension falls back to the output size, which keeps the divisions
                // at 342 from dividing by zero.
                if (resolutionWidth == 0 || resolutionHeight == 0) {
                    mLogger.info("resolutionWidth or resolutionHeight is 0")
                    screenWidth = softScreenWidth
                    screenHeight = softScreenHeight
                } else {
                    mLogger.info("resolutionWidth and resolutionHeight is not 0")
                    screenWidth = resolutionWidth
                    screenHeight = resolutionHeight
                }
                if (scaleParamBean.byPass == 0) {
                    // The ratios are in 16.16 fixed point, computed as (input−1)/(output−1)×65536.
                    // Example: input 1920 to output 960 gives 1919/959×65536 ≈ 131140.
                    scaleParamBean.xRatio =
                        ((screenWidth - 1).toFloat() / (scaleParamBean.width - 1).toFloat() * 65536).toInt()
                    scaleParamBean.yRatio =
                        ((screenHeight - 1).toFloat() / (scaleParamBean.height - 1).toFloat() * 65536).toInt()
                } else {
                    mLogger.info("byPass is not 0, not scale")
                }
                // Each gain is the output-to-input percentage, with heights in the first argument
                // and widths in the second. Example: 960 of 1920 gives 50, which calLut maps to 4.
                val lutParam =
                    calLut(scaleParamBean.height * 100 / screenHeight, scaleParamBean.width * 100 / screenWidth)

                scaleParamBean.hLut = lutParam.first
                scaleParamBean.vLut = lutParam.second
            } catch (e: Exception) {
                mLogger.error("calScaleParam: ", e)
            }
        } else {
            mLogger.info("not used scale")
        }
        return scaleParamBean
    }

    /**
     * Maps a percentage gain to a code from 0 to 15. Gains below 100 (shrinking) give 0 to 7,
     * rising as the shrink grows; gains from 100 up give 8 to 15. Example: 99 gives 0, 100 gives
     * 8, and 1500 or more gives 15.
     */
    private fun calLut(hRatioGain: Int, vRatioGrain: Int): Pair<Int, Int> {
        val hLut: Int
        var vLut = 0
        hLut = when {
            hRatioGain < 30 -> 7
            hRatioGain < 40 -> 6
            hRatioGain < 50 -> 5
            hRatioGain < 60 -> 4
            hRatioGain < 70 -> 3
            hRatioGain < 80 -> 2
            hRatioGain < 85 -> 1
            hRatioGain < 100 -> 0
            hRatioGain < 125 -> 8
            hRatioGain < 175 -> 9
            hRatioGain < 225 -> 10
            hRatioGain < 300 -> 11
            hRatioGain < 500 -> 12
            hRatioGain < 1000 -> 13
            hRatioGain < 1500 -> 14
            else -> 15
        }
        when {
            vRatioGrain < 30 -> vLut = 7
            vRatioGrain < 40 -> vLut = 6
            vRatioGrain < 50 -> vLut = 5
            vRatioGrain < 60 -> vLut = 4
            vRatioGrain < 70 -> vLut = 3
            vRatioGrain < 80 -> vLut = 2
            vRatioGrain < 85 -> vLut = 1
            vRatioGrain < 100 -> vLut = 0
            vRatioGrain < 125 -> vLut = 8
            vRatioGrain < 175 -> vLut = 9
            vRatioGrain < 225 -> vLut = 10
            vRatioGrain < 300 -> vLut = 11
            vRatioGrain < 500 -> vLut = 12
            vRatioGrain < 1000 -> vLut = 13
            vRatioGrain < 1500 -> vLut = 14
            else -> vLut = 15
        }
        return Pair(hLut, vLut)
    }

    private const val TAG = "VideoSourceManager"
}
