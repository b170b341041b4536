/*
 * Implements the brightness service by keeping a brightness policy in BrightnessManager.sp,
 * turning each condition's cron strings into QuartzManager jobs in one group, and running a
 * repeating BrightnessFutureTask every brightnessAdjustPeriod milliseconds. init must run first:
 * it sets mContext, loads the stored period and count, asks NRouter to inject into this instance,
 * and migrates records kept under older keys. setBrightnessPolicy validates the new policy,
 * cancels the old jobs, invalidates the last record, saves the policy and its update time, reports
 * it, and restarts adjustment. startBrightnessAdjust applies the most recent past trigger at once
 * before scheduling the jobs. The direct hardware and percent setters skip the policy and call
 * BrightnessManager.setBrightnessImmediately.
 */
package nova.android.brightnessservice.internal.impl

import android.content.Context

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.util.TypeUtils

import java.text.ParseException
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import nova.android.brightnessservice.R
import nova.android.brightnessservice.external.api.BrightnessServiceApi
import nova.android.brightnessservice.external.bean.AutoBrightSetting
import nova.android.brightnessservice.external.bean.BrightnessArguments
import nova.android.brightnessservice.external.bean.BrightnessConditionBean
import nova.android.brightnessservice.external.bean.BrightnessConfig
import nova.android.brightnessservice.external.bean.BrightnessPolicy
import nova.android.brightnessservice.external.bean.DisplayAutoBrightMapping
import nova.android.brightnessservice.external.bean.OneSmartBrightEasyConfig
import nova.android.brightnessservice.external.bean.OpticalFailure
import nova.android.brightnessservice.external.bean.OpticalFailureInfo
import nova.android.brightnessservice.external.bean.Segment
import nova.android.careservice.external.bean.SyncData
import nova.android.careservice.external.bean.SyncInformation
import nova.android.brightnessservice.external.contract.IBrightnessInjector
import nova.android.brightnessservice.internal.bean.BrightnessRecord
import nova.android.brightnessservice.internal.contract.BrightnessFutureTask
import nova.android.brightnessservice.internal.contract.BrightnessManager
import nova.android.brightnessservice.internal.contract.BrightnessScheduleJob
import nova.android.brightnessservice.internal.util.BrightnessCronUtil
import nova.android.cloudcomponent.external.api.ICareRequestApi
import nova.android.cloudcomponent.external.contract.RequestApi
import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaCommonException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaLoraSlaveUnsupportedException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.jobschedulercomponent.CronExpressionExtension
import nova.android.jobschedulercomponent.QuartzManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil
import nova.android.toolscomponent.reflect.TypeBuilder

/**
 * Only the period task handle, its period and the context live in this instance, so start and stop
 * must be called on the same object; policies, records and arguments are read from and written to
 * BrightnessManager.sp.
 */
class BrightnessServiceImpl : BrightnessServiceApi {
    private val logger = LoggerManager.getRunningLogger("BrightnessServiceImpl")

    //亮度调节定时间隔，默认3秒
    private var brightnessAdjustPeriod: Long = 3000
    /**
     * Every cron job is added and cancelled under this group, so addJob in startBrightnessAdjust
     * and cancelJob in cancelOldPolicy must use the same value, or the old jobs outlive a new
     * policy.
     */
    private val groupName = "brightness"
    /**
     * Null until the period task is first started, and set back to null by stopPeriodTask, so each
     * restart after a stop builds a new BrightnessFutureTask.
     */
    private var brightnessAdjustTask: ScheduleTimerExecutor.AbstractFutureTask? = null
    /**
     * Assigned only in init; every validation message and Lora refusal reads strings through it,
     * so reaching those paths before init throws an uninitialized-property exception.
     */
    private lateinit var mContext: Context

    private val typePolicy: Byte = 2
    /**
     * Validation bounds: percent values must lie in 0..100, hardware values in 0..255, and segment
     * environment brightness in 0..65535.
     */
    private val maxBrightnessPercent = 100.0f
    private val maxBrightnessHardware = 255
    private val maxEnvironmentBrightness = 65535.0f
    /**
     * Request path and sync status that reportBrightnessConfigToAncientCare sends in each
     * SyncInformation request.
     */
    private val pathSyncInfo = "api/syncInfo/index"
    private val careNotSynchronized = 2

    /**
     * The first value goes into SyncData as the config kind; the 50 percent is the optical failure
     * screen brightness used in convertPolicyToConfig when a type 2 condition has none.
     */
    private val brightnessConfig = 6
    private val defaultOpticalBrightness = 50.0f
    /**
     * Keys of the older storage layout; convertDatabase reads both once and then removes them.
     */
    private val keyOldLastRecord = "brightnessLastValue"
    private val keyOldVirtualRecord = "brightnessValues"

    /**
     * lateinit, so reading it while unassigned throws; this class never assigns it itself, and
     * init passes this instance to NRouter for injection before any report can run.
     */
    lateinit var careRequestApi: ICareRequestApi

    /**
     * The stored period and count are loaded before anything can start the period task, so the
     * first schedule already uses them; with nothing stored, the BrightnessArguments defaults
     * apply.
     */
    override fun init(context: Context) {
        logger.info("init")
        mContext = context
        getEnvBrightnessArgs(null).let {
            brightnessAdjustPeriod = it.period
            BrightnessManager.ENVIRONMENT_BRIGHTNESSES_COUNT = it.count
        }
        // These fastjson flags are static, so they change JSON mapping for the whole process, not
        // only for this service.
        TypeUtils.compatibleWithJavaBean = true
        TypeUtils.compatibleWithFieldName = true
        NRouter.getInstance().inject(this)
        // Migration runs last, after mContext is set; its own try block catches failures, so a bad
        // old record does not abort init.
        convertDatabase()
    }

    /**
     * The injector is kept in BrightnessManager, not here; while it is null, every Lora-forbidden
     * check is skipped and reportPolicy never sends the old-protocol report to care.
     */
    override fun setInjector(injector: IBrightnessInjector) {
        BrightnessManager.injector = injector
    }

    /**
     * 开始执行亮度调节
     */
    override fun startBrightnessAdjust() {
        // The whole start is refused when the injector reports Lora as forbidden; without an
        // injector the check does not happen.
        BrightnessManager.injector?.let {
            if (it.isLoraForbidden())
                throw NovaLoraSlaveUnsupportedException(mContext.getString(R.string.forbidden_brightness))
        }
        // Only an enabled policy with at least one condition goes on; any other case falls to the
        // run block at the end, which only stops the period task, while cron jobs are cancelled by
        // cancelOldPolicy.
        getBrightnessPolicy()?.let {
            if (it.enable && !it.conditions.isNullOrEmpty())
                it
            else
                null
        }?.let { brightnessPolicy ->

            val policyOrderId = brightnessPolicy.orderId
            logger.info("start brightness policy: ${JsonUtil.toJsonString(brightnessPolicy)}")

            //立即执行最近的亮度配置
            getNearestBrightness()?.let {
                // A type 2 record carries segments instead of one fixed value, so the whole record
                // is handed to BrightnessManager as the active config instead of setting a value
                // directly.
                if (it.type == 2) {
                    //自动亮度直接设置给亮度模块
                    logger.info("set nearest brightness auto policy")
                    (BrightnessManager.updateBrightnessConfig(it))
                } else {
                    //亮度策略，则取最近的一次的亮度分发
                    //以百分比进行比较，相同则不再分发
                    var nowPercentValue: Number = try {
                        // A failed read falls back to -1, which never equals a stored percent, so
                        // the nearest value is then applied anyway.
                        getBrightnessPercentValue()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        -1
                    }
                    // Compared as boxed numbers: a current 40.0 against a target 40.0 only
                    // refreshes the stored config, while 40.0 against 60.0 sets 60 percent at
                    // once.
                    if (nowPercentValue == it.percentValue) {
                        logger.info("brightness same, not to set")
                        //策略一样，无需分发
                        BrightnessManager.updateBrightnessConfig(it)
                    } else {
                        try {
                            logger.info("set nearest brightness: ${it.hardwareValue}(${it.percentValue}%) source: ${it.sourcePlatform}")
                            // Called with needSave = false, unlike the two direct setters, which
                            // pass true; a failure is only printed, so the cron jobs and the
                            // period task below still start.
                            BrightnessManager.setBrightnessImmediately(
                                it.type,
                                it.orderId,
                                Source(it.sourceType, it.sourcePlatform),
                                needSave = false,
                                percentValue = it.percentValue,
                                hardwareValue = it.hardwareValue
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } ?: logger.info("not found nearest brightness")

            // Each condition for which willTrig is true gets one Quartz job per non-empty cron
            // string; the job data is a Triple of the condition, the policy source (a default
            // Source when null) and the policy order id.
            brightnessPolicy.conditions?.let { list ->
                list.forEach {
                    // Conditions for which willTrig returns false get no job at all and are only
                    // logged with their times and enable flag.
                    val cron = it.takeIf { condition -> condition.willTrig() }?.cron
                    if (cron != null) {
                        cron.forEach { cronStr ->
                            if (cronStr.isNotEmpty()) {
                                logger.info("start cron: $cronStr")
                                // Before the condition is handed to the job, its orderId is
                                // overwritten with the policy's order id; an empty start or end
                                // string becomes a null Date, so that bound is simply not passed
                                // to the job.
                                QuartzManager.addJob(cronStr, groupName, BrightnessScheduleJob::class.java, Triple(it.also { condition -> condition.orderId = policyOrderId }, (brightnessPolicy.source ?: Source()), policyOrderId), it.startTime?.let { startTimeString ->
                                    if (startTimeString.isEmpty()) {
                                        null
                                    } else {
                                        Date(TimeUtil.covertString2Millis(startTimeString))
                                    }
                                }, it.endTime?.let { endTimeString ->
                                    if (endTimeString.isEmpty()) {
                                        null
                                    } else {
                                        Date(TimeUtil.covertString2Millis(endTimeString))
                                    }
                                })
                            }
                        }
                    } else {
                        logger.info("expired condition: ${it.cron}, from ${it.startTime} to ${it.endTime}, enable: ${it.enable}")
                    }
                }
            }

            // Started after the jobs are added; startPeriodBrightnessTask does nothing when the
            // task is still alive, so a repeated start does not run a second periodic task.
            startPeriodBrightnessTask()
        } ?: run {
            logger.info("not start adjust brightness")
            stopPeriodTask()
        }
    }

    /**
    启动亮度周期任务
     */
    private fun startPeriodBrightnessTask() {
        // The existing task object is reused when there is one, and it is scheduled only when
        // ScheduleTimerExecutor reports it not alive; the first run gets zero delay, later runs
        // follow at brightnessAdjustPeriod ms with a fixed delay.
        if (brightnessAdjustTask == null) {
            brightnessAdjustTask = BrightnessFutureTask()
        }
        if (ScheduleTimerExecutor.isAlive(brightnessAdjustTask)) {
            logger.info("brightness period task is already started")
        } else {
            ScheduleTimerExecutor.scheduleWithFixedDelay(
                brightnessAdjustTask,
                0,
                brightnessAdjustPeriod,
                TimeUnit.MILLISECONDS
            )
            logger.info("start task, period: $brightnessAdjustPeriod ms")
        }
    }

    /**
    停止亮度调节
     */
    override fun stopBrightnessAdjust() {
        // The cron jobs of the stored policy are cancelled and the config cleared before the
        // period task stops; the policy itself stays saved, so a later startBrightnessAdjust
        // brings it back.
        cancelOldPolicy()
        stopPeriodTask()
    }

    /**
    获取计算亮度的周期配置
     */
    override fun getEnvBrightnessArgs(source: Source?) =
        BrightnessManager.sp.getJsonBean(
            "brightnessArgs",
            BrightnessArguments::class.java
        ) ?: BrightnessArguments()

    /**
    修改计算亮度的周期配置
     */
    override fun setEnvBrightnessArgs(args: BrightnessArguments, source: Source?): Boolean {
        // A negative period or count returns false, while zero passes; nothing in memory changes
        // unless the save to storage succeeds.
        if (args.period >= 0 && args.count >= 0) {
            if (BrightnessManager.sp.saveJsonBean("brightnessArgs", args)) {
                brightnessAdjustPeriod = args.period
                BrightnessManager.ENVIRONMENT_BRIGHTNESSES_COUNT = args.count
                // A running task is stopped and rebuilt so the new period applies at once; because
                // stopPeriodTask nulls the handle, a new BrightnessFutureTask is created, while a
                // stopped task stays stopped and uses the new period on its next start.
                if (ScheduleTimerExecutor.isAlive(brightnessAdjustTask)) {
                    stopPeriodTask()
                    startPeriodBrightnessTask()
                }
                return true
            }
        }
        return false
    }

    /**
    设置亮度策略
    type:目前只有两种，照度亮度调节和固定的亮度。
    source主要用于验证是否Lora从机
     */
    @Throws(NovaInvalidParamsException::class)
    override fun setBrightnessPolicy(policy: BrightnessPolicy?, source: Source) {
        //SOURCE_SERVER(7)通信服务器来源的不检查
        if (source.platform != Source.PLATFORM_LORA) {
            // Requests from the Lora platform skip this check; all others are refused when the
            // injector says Lora is forbidden.
            BrightnessManager.injector?.let {
                if (it.isLoraForbidden()) {
                    logger.info("set policy is forbidden")
                    throw NovaLoraSlaveUnsupportedException(mContext.getString(R.string.forbidden_brightness))
                }
            }
        }

        // Validation runs before anything is cancelled or saved, so an invalid policy throws and
        // leaves the old policy and its jobs running.
        checkPolicy(policy)
        // cancelOldPolicy finds the old jobs by reading the stored policy, so it must run before
        // the new policy is saved; done the other way round, the old cron jobs would never be
        // cancelled.
        BrightnessManager.sp.also { sp ->
            cancelOldPolicy()
            sp.getJsonBean(
                "brightnessRecord",
                BrightnessRecord::class.java
            )?.let {
                //置记录失效
                it.isValid = false
                // Marking the last record invalid makes getNearestBrightness start its search from
                // 0 instead of from that record's time, so the new policy's triggers can win.
                BrightnessManager.saveBrightnessRecord(it)
            }
            sp.saveJsonBean("brightnessPolicy", policy)
            // The update time is saved before reporting, so the report carries the new policy's
            // time.
            sp.saveLong(
                "brightPolicyUpdateTimestamp",
                policy?.timeStamp?.let {
                    // An empty or missing policy timestamp falls back to the current time, so
                    // getPolicyUpdatedTimeStamp then returns a positive value.
                    if (it.isEmpty()) {
                        System.currentTimeMillis()
                    } else {
                        TimeUtil.covertString2Millis(it)
                    }
                } ?: System.currentTimeMillis()
            )
            // The policy is already saved at this point; if reporting throws,
            // startBrightnessAdjust is not reached and the new policy stays inactive until the
            // next start.
            reportPolicy(policy, source)
            startBrightnessAdjust()
        }
    }

    /**
     * 上报更新策略
     * @param brightnessPolicy BrightnessPolicy?
     * @param source Source
     */
    private fun reportPolicy(brightnessPolicy: BrightnessPolicy?, source: Source) {
        // A missing or zero order id is sent as -1.
        BrightnessManager.reporter.reportPolicyWithMicroService(
            brightnessPolicy,
            "POLICY_BRIGHTNESS",
            typePolicy,
            24,
            source,
            brightnessPolicy?.orderId.let {
                if (it == null || it == 0.toLong()) {
                    -1L
                } else {
                    it
                }
            }
        )
        //如果不是care配置云端的，需要上报care
        if (source.platform != Source.PLATFORM_ICARE &&
            BrightnessManager.injector?.isNeedReportConfigToCare() == true
        ) {
            // The old-protocol care report goes out only when the change did not come from the
            // care platform and the injector asks for it, so a change from care is not sent back
            // to care.
            reportBrightnessConfigToAncientCare(brightnessPolicy)
        } else {
            logger.info("care is not using ancient protocol, no need to report brightness config")
        }
    }

    /**
    获取亮度策略
     */
    override fun getBrightnessPolicy(): BrightnessPolicy? {
        return BrightnessManager.getBrightnessPolicy()
    }

    /**
     * 获取亮度策略更新时间
     */
    override fun getPolicyUpdatedTimeStamp(): Long {
        // A positive saved update time wins; otherwise the policy's own timeStamp string is
        // parsed, and 0 is returned when neither is there.
        BrightnessManager.sp.getLong(
            "brightPolicyUpdateTimestamp"
        ).also {
            if (it > 0) {
                return it
            }
        }
        return getBrightnessPolicy()?.timeStamp?.let {
            if (it.isNotEmpty()) {
                TimeUtil.covertString2Millis(it)
            } else {
                0L
            }
        } ?: 0L
    }

    /**
     * 设置显示屏的物理亮度值[0-255]
     */
    @Throws(
        NovaCommonException::class,
        NovaNullException::class,
        NovaThirdProtocolRequestException::class,
        NovaTimeoutException::class
    )
    override fun setBrightnessHardwareValue(value: Int, source: Source, orderId: Long) {
        // The range check comes before the Lora check, so an out-of-range value throws the
        // invalid-parameter error even on a forbidden device.
        if (value !in 0..maxBrightnessHardware) {
            throw NovaInvalidParamsException(
                errorMessage(
                    R.string.invalid_int_value,
                    value
                )
            )
        }
        //SOURCE_SERVER(7)通信服务器来源的不检查
        if (source.platform != Source.PLATFORM_LORA) {
            BrightnessManager.injector?.let {
                if (it.isLoraForbidden()) {
                    throw NovaLoraSlaveUnsupportedException(mContext.getString(R.string.forbidden_brightness))
                }
            }
        }

        // Both direct setters pass type 0, unlike the 1 and 2 of policy conditions; here the
        // percent is derived from the hardware value through hardwareValueToPercent, so both
        // values are sent together.
        BrightnessManager.setBrightnessImmediately(
            0,
            orderId,
            source = source,
            /*立刻*/
            needSave = true,
            hardwareValue = value,
            percentValue = BrightnessManager.hardwareValueToPercent(value)
        )
    }

    /**
     * 设置显示屏的物理亮度百分比[0-100]
     */
    @Throws(
        NovaCommonException::class,
        NovaNullException::class,
        NovaThirdProtocolRequestException::class,
        NovaTimeoutException::class
    )
    override fun setBrightnessPercentValue(value: Float, source: Source, orderId: Long) {
        // Accepts the closed range 0 to 100, so both 0.0 and 100.0 pass and 100.5 throws.
        if (value !in 0f..maxBrightnessPercent) {
            throw NovaInvalidParamsException(
                errorMessage(
                    R.string.invalid_float_value,
                    value
                )
            )
        }
        //SOURCE_SERVER(7)通信服务器来源的不检查
        if (source.platform != Source.PLATFORM_LORA) {
            BrightnessManager.injector?.let {
                if (it.isLoraForbidden()) {
                    throw NovaLoraSlaveUnsupportedException(mContext.getString(R.string.forbidden_brightness))
                }
            }
        }

        // Only the percent is passed here; unlike the hardware setter, no hardwareValue argument
        // is given.
        BrightnessManager.setBrightnessImmediately(
            0,
            orderId,
            source = source,
            needSave = true,/*立刻*/
            percentValue = value
        )
    }

    /**
     * 获取当前的亮度值
     * 返回的value可能是平台计算得到的虚拟亮度
     */
    @Throws(NovaNullException::class)
    override fun getBrightnessHardwareValue(needVirtual: Boolean): Int {
        // With needVirtual set, the result may be a value the platform computed rather than the
        // one read from the display.
        return BrightnessManager.getBrightnessHardwareValue(needVirtual)
    }

    /**
     * 获取当前的亮度百分比
     * 返回的value可能是平台计算得到的虚拟亮度
     */
    @Throws(NovaNullException::class)
    override fun getBrightnessPercentValue(needVirtual: Boolean): Float =
        BrightnessManager.hardwareValueToPercent(getBrightnessHardwareValue(needVirtual))

    /**
     * 向care上报亮度配置
     */
    override fun reportBrightnessConfigToAncientCare(policy: BrightnessPolicy?) {
        // Public entry point as well as a branch of reportPolicy, so it validates the policy again
        // and throws before any request is sent.
        logger.info("report brightness config to care, using ancient protocol")
        checkPolicy(policy)
        // Milliseconds become seconds, and the same seconds value goes both into SyncData and into
        // the converted config.
        val timeStamp = getPolicyUpdatedTimeStamp() / 1000
        (careRequestApi as RequestApi).requestAsync<Any>(
            pathSyncInfo,
            "post",
            SyncInformation(
                BrightnessManager.injector?.getCareIdentifier(),
                listOf(
                    SyncData(
                        brightnessConfig,
                        careNotSynchronized,
                        timeStamp.toString(),
                        policy?.let {
                            // A null policy sends null config data and only logs it; otherwise the
                            // policy is converted to the old config and serialized to JSON.
                            logger.info("convert policy: ${JsonUtil.toJsonString(policy)}")
                            JsonUtil.toJsonString(
                                convertPolicyToConfig(
                                    it,
                                    timeStamp
                                )
                            ).also {
                                logger.info("converted config: $it")
                            }
                        }.also {
                            if (it == null) {
                                logger.info("policy is null")
                            }
                        }
                    )
                )
            )
        )
    }

    /**
     * 检查策略
     */
    @Throws(NovaInvalidParamsException::class)
    private fun checkPolicy(brightnessPolicy: BrightnessPolicy?) {
        // Only conditions and the segment config are checked; a null policy or null conditions
        // pass without error.
        brightnessPolicy?.conditions?.forEach {
            // Only the two condition types 1 and 2 are accepted; any other type throws.
            if (it.type != 1 && it.type != 2) {
                throw NovaInvalidParamsException(errorMessage(R.string.invalid_type, it.type))
            }
            // Throws for a null cron list, an empty one, or one whose strings are all empty: all
            // on an empty list is true, and null fails the comparison with false.
            if (it.cron?.all { cron -> cron.isEmpty() } != false) {
                throw NovaInvalidParamsException(errorMessage(R.string.empty_param, "cron"))
            }
            if (it.type == 1) {
                if (it.args.isNullOrEmpty()) {
                    throw NovaInvalidParamsException(errorMessage(R.string.invalid_args, it.type))
                } else if ((it.args?.get(0) ?: -1f) !in 0f..maxBrightnessPercent) {
                    throw NovaInvalidParamsException(errorMessage(R.string.invalid_args_value, it.args?.get(0)))
                }
            } else if (it.type == 2) {
                // A type 2 condition needs at least one segment, and each segment's screen value
                // must be within 0..100 and its environment value within 0..65535.
                if (it.segments.isNullOrEmpty()) {
                    throw NovaInvalidParamsException(errorMessage(R.string.invalid_segments, it.type))
                } else {
                    it.segments?.forEach { segment ->
                        if (segment.screenBrightness !in 0f..maxBrightnessPercent) {
                            throw NovaInvalidParamsException(
                                errorMessage(
                                    R.string.invalid_segments_data,
                                    segment.screenBrightness,
                                    it.type
                                )
                            )
                        }
                        if (segment.environmentBrightness !in 0f..maxEnvironmentBrightness) {
                            throw NovaInvalidParamsException(
                                errorMessage(
                                    R.string.invalid_segments_data,
                                    segment.environmentBrightness,
                                    it.type
                                )
                            )
                        }
                    }
                }

                // The optical failure brightness is checked only for type 2 conditions.
                it.opticalFailureInfo?.let { info ->
                    if (info.screenBrightness !in 0f..maxBrightnessPercent) {
                        throw NovaInvalidParamsException(
                            errorMessage(
                                R.string.invalid_optical,
                                info.screenBrightness
                            )
                        )
                    }
                }
            }
            // Empty time strings mean no bound; when both bounds are present, a start equal to or
            // after the end throws, so two equal times also fail.
            val startTime =
                it.startTime?.let { time -> if (time.isNotEmpty()) TimeUtil.covertString2Millis(time) else null }
            val endTime =
                it.endTime?.let { time -> if (time.isNotEmpty()) TimeUtil.covertString2Millis(time) else null }
            if (startTime != null && endTime != null && startTime >= endTime) {
                throw NovaInvalidParamsException(
                    errorMessage(
                        R.string.invalid_start_end_time,
                        it.startTime,
                        it.endTime
                    )
                )
            }
        }
        // The policy-level segment config is checked with the same ranges, even when the policy
        // has no conditions.
        brightnessPolicy?.segmentConfig?.let {
            it.segments?.forEach { segment ->
                if (segment.screenBrightness !in 0f..maxBrightnessPercent) {
                    throw NovaInvalidParamsException(
                        errorMessage(
                            R.string.invalid_segments_in_config,
                            segment.screenBrightness
                        )
                    )
                }
                if (segment.environmentBrightness !in 0f..maxEnvironmentBrightness) {
                    throw NovaInvalidParamsException(
                        errorMessage(
                            R.string.invalid_segments_in_config,
                            segment.environmentBrightness
                        )
                    )
                }
            }
            it.opticalFailureInfo?.let { info ->
                if (info.screenBrightness !in 0f..maxBrightnessPercent) {
                    throw NovaInvalidParamsException(
                        errorMessage(
                            R.string.invalid_optical_in_config,
                            info.screenBrightness
                        )
                    )
                }
            }
        }
    }

    /**
     * Formats the string resource with the arguments and logs it before the caller throws, so
     * every validation failure also shows in the running log.
     */
    private fun errorMessage(id: Int, vararg args: Any?) =
        mContext.getString(id, *args).also {
            logger.info(it)
        }

    /**
     * 转换旧的亮度数据库到新版
     */
    private fun convertDatabase() {
        // Runs only when no new record exists and the old last-value key is set, so after a
        // successful migration it does nothing.
        BrightnessManager.sp.apply {
            if (getString("brightnessRecord").isEmpty() &&
                getString(keyOldLastRecord).isNotEmpty()
            ) {
                try {
                    // Starts from a record whose percent and hardware value are -1, meaning not
                    // found; it is saved only if some percent was found.
                    BrightnessRecord(0, -1.0f, -1, 1, 0, -1L, false, null, null, 0L).let {
                        JSON.parseObject(
                            getString(keyOldLastRecord)
                        )?.apply {
                            // Only an old entry of type 1 supplies the percent.
                            if (containsKey("value") &&
                                containsKey("type") &&
                                getIntValue("type") == 1
                            ) {
                                //固定亮度
                                it.percentValue = this.getFloatValue("value")
                            }

                            if (containsKey("time")) {
                                it.time = this.getLongValue("time")
                                // The migrated record is valid only when the old time is positive.
                                it.isValid = it.time > 0
                            }

                            // Old segments and optical failure data are copied from the nested
                            // autoBrightCondition object, and platform and type from the nested
                            // source object.
                            if (containsKey("autoBrightCondition")) {
                                this.getJSONObject("autoBrightCondition")?.let { cond ->
                                    if (cond.containsKey("segments")) {
                                        it.segments =
                                            JsonUtil.fromJson<List<Segment>>(
                                                cond.getString("segments"),
                                                TypeBuilder
                                                    .newInstance(List::class.java)
                                                    .addTypeParam(
                                                        Segment::class.java
                                                    )
                                                    .build()
                                            )
                                    }
                                    if (cond.containsKey("opticalFailureInfo")) {
                                        it.opticalFailureInfo = JsonUtil.fromJson<OpticalFailure>(
                                            cond.getString("opticalFailureInfo"),
                                            OpticalFailure::class.java
                                        )
                                    }
                                }
                            }
                            if (containsKey("source")) {
                                this.getJSONObject("source")?.let { source ->
                                    it.sourcePlatform = source.getIntValue("platform")
                                    it.sourceType = source.getIntValue("type")
                                }
                            }
                        }
                        // A non-zero virtualPercentValue replaces the percent and brings its
                        // hardware value; otherwise the hardware value is taken only when this
                        // entry's percentValue equals the percent already found, and a stored
                        // hardware 0 becomes -1.
                        JSON.parseObject(
                            getString(keyOldVirtualRecord)
                        )?.apply {
                            //值复制统一处理到下面
                            if (containsKey("virtualPercentValue") &&
                                getFloatValue("virtualPercentValue") != 0.0f
                            ) {
                                it.percentValue = getFloatValue("virtualPercentValue")
                                it.hardwareValue = getIntValue("hardwareValue")
                                    .let { value ->
                                        if (value != 0) {
                                            value
                                        } else {
                                            -1
                                        }
                                    }
                            } else if (containsKey("percentValue") &&
                                getFloatValue("percentValue") == it.percentValue
                            ) {
                                //如果百分比一样，就可以把硬件值用起来
                                it.hardwareValue = getIntValue("hardwareValue")
                                    .let { value ->
                                        if (value != 0) {
                                            value
                                        } else {
                                            -1
                                        }
                                    }
                            }
                        }
                        // A missing hardware value is computed from the percent, e.g. a percent of
                        // 50 with hardware -1 is stored with percentToHardwareValue(50).
                        if (it.percentValue != -1.0f) {
                            if (it.hardwareValue == -1) {
                                it.hardwareValue =
                                    BrightnessManager.percentToHardwareValue(it.percentValue)
                            }
                            saveJsonBean("brightnessRecord", it)
                        }
                    }
                    // Old keys are removed even when no record was saved, so migration runs only
                    // once; an exception skips the removal and the next init tries again.
                    remove(keyOldLastRecord)
                    remove(keyOldVirtualRecord)
                } catch (e: Exception) {
                    e.printStackTrace()
                    logger.error("exception happened when convert brightness database", e)
                }
            } else {
                logger.debug("brightness database converted")
            }
        }
    }

    /**
     * 获取离当前最近的策略
     *
     * 遍历策略
     *
     */
    @Throws(ParseException::class)
    private fun getNearestBrightness(): BrightnessRecord? {
        // Takes the latest time returned by CronExpressionExtension.getTimeBefore for now, over
        // every condition inside its valid period, starting from the time of a valid stored
        // record, so a condition wins only if it fired after that record.
        val curr = Date()
        val lastRecord = BrightnessManager.sp.getJsonBean(
            "brightnessRecord",
            BrightnessRecord::class.java
        )
        // An invalid stored record, or none at all, starts the search from 0, so any condition
        // time found can win.
        var nearestTimeStamp: Long = lastRecord?.let {
            if (it.isValid) {
                it.time
            } else {
                0
            }
        } ?: 0
        var nearestCondition: BrightnessConditionBean? = null
        var nearestPolicy: BrightnessPolicy? = null

        getBrightnessPolicy()?.let {
            if (it.enable && !it.conditions.isNullOrEmpty()) {
                it
            } else {
                null
            }
        }?.let { brightnessPolicy ->
            brightnessPolicy.conditions?.let { list ->
                list.forEach {
                    if (it.isNowInValidPeriod()) {
                        it.cron?.forEach { cron ->
                            var cronTime: Long = 0
                            if (cron.isNotEmpty()) {
                                cronTime = CronExpressionExtension(cron)
                                    .getTimeBefore(
                                        curr,
                                        it.startTime, it.endTime
                                    )?.time ?: 0
                            }
                            // Strictly greater, so on a tie the earlier condition or the stored
                            // record keeps its place; a record at 1000 and a cron time at 1000
                            // leave no new condition.
                            if (cronTime > nearestTimeStamp) {
                                nearestTimeStamp = cronTime
                                nearestCondition = it
                            }
                        }
                    }
                }
            }
            nearestPolicy = brightnessPolicy
        }

        // When the winning time equals the stored record's time, the stored record is returned as
        // is, keeping its own values.
        if (nearestTimeStamp != 0L && lastRecord != null && nearestTimeStamp == lastRecord.time) {
            return lastRecord.apply {
                logger.info("nearest record: $this")
            }
        }

        // Otherwise a record is built from the winning condition: type 1 takes args[0] (50 when
        // missing), other types take 0 percent; the source defaults to type 1 and platform 0, and
        // a missing or zero order id becomes -1. With no winner the result is null.
        return nearestCondition?.let { condition ->
            val targetPercentValue = if (condition.type == 1) {
                condition.args?.get(0) ?: 50.0f
            } else {
                0f
            }
            val targetType = condition.type
            val targetHardwareValue = BrightnessManager.percentToHardwareValue(targetPercentValue)
            val targetSourceType = nearestPolicy?.source?.type ?: 1
            val sourcePlatform = nearestPolicy?.source?.platform ?: 0
            val orderId = nearestPolicy?.orderId.let { if (it == null || it == 0.toLong()) -1L else it }
            val list = condition.segments
            val opticalFailureInfo = condition.opticalFailureInfo
            BrightnessRecord(
                targetType,
                targetPercentValue,
                targetHardwareValue,
                targetSourceType,
                sourcePlatform,
                orderId,
                false,
                list,
                opticalFailureInfo
            ).also {
                logger.info("nearest policy: $it")
            }
        }
    }

    /**
     * 取消旧的策略
     */
    private fun cancelOldPolicy() {
        // Cancels by each cron string of every stored condition, including ones for which no job
        // was added, then clears BrightnessManager's config.
        getBrightnessPolicy()?.let { brightnessPolicy ->
            brightnessPolicy.conditions?.let { list ->
                list.forEach {
                    it.cron?.forEach { cron ->
                        QuartzManager.cancelJob(cron, groupName)
                    }
                }
            }
        }
        BrightnessManager.clearBrightnessConfig()
    }

    private fun stopPeriodTask() {
        // The handle is nulled even when no task was running, so the next start always creates a
        // new task.
        if (brightnessAdjustTask != null) {
            ScheduleTimerExecutor.cancelTask(brightnessAdjustTask)
            logger.info("stop brightness period(${brightnessAdjustPeriod} ms) task")
        }
        brightnessAdjustTask = null
    }

    /**
     * 将策略转换为旧协议的亮度配置
     */
    private fun convertPolicyToConfig(policy: BrightnessPolicy, timeStamp: Long): BrightnessConfig {
        val isEnable = policy.enable
        // Only the first type 2 condition feeds the automatic setting; with none, the setting is
        // null.
        val autoBrightSetting =
            policy.conditions?.find {
                it.type == 2
            }?.let { source ->
                AutoBrightSetting(
                    OpticalFailureInfo(
                        source.opticalFailureInfo?.enable == true,
                        source.opticalFailureInfo?.screenBrightness
                            ?: defaultOpticalBrightness
                    ),
                    source.segments?.map {
                        DisplayAutoBrightMapping(
                            it.environmentBrightness,
                            it.screenBrightness
                        )
                    }
                )
            }
        // Each condition becomes one simple entry built only from its first cron string; type 2
        // maps to 1 and any other type to 0, and only type 1 carries its args[0] value.
        val brightnessConditions = policy.conditions?.map {
            val enable = it.enable
            val crons = BrightnessCronUtil.parseCron(it.cron?.get(0))
            val time = if (crons != null) {
                // Uses the first hour, minute and second value of the parsed cron, zero-padded to
                // two digits, e.g. 7, 30 and 0 give 07:30:00; a missing field counts as 0, and an
                // unparsed cron gives 00:00:00.
                String.format(
                    Locale.CHINA, "%02d:%02d:%02d",
                    crons.hour?.values?.get(0) ?: 0,
                    crons.minute?.values?.get(0) ?: 0,
                    crons.second?.values?.get(0) ?: 0
                )
            } else {
                "00:00:00"
            }
            val brightnessType =
                if (it.type == 2) {
                    1
                } else {
                    0
                }
            val brightnessValue =
                if (it.type == 1) {
                    it.args?.get(0) ?: 0f
                } else {
                    0f
                }
            val repeat = parseCronCustomDays(it.cron?.get(0))
            OneSmartBrightEasyConfig(enable, time, brightnessType, brightnessValue, repeat)
        }
        // The last argument is the device serial with -00 appended.
        return BrightnessConfig(
            timeStamp,
            isEnable,
            autoBrightSetting,
            brightnessConditions,
            true,
            BrightnessManager.infoApi.sn + "-00"
        )
    }

    /**
     解析cron中按星期重复的日期，按日或按月配置时返回null
     */
    private fun parseCronCustomDays(cron: String?): IntArray? {
        // A day-of-month or month field means no weekly repeat, so null is returned; with no
        // day-of-week field every day 0 to 6 is returned.
        BrightnessCronUtil.parseCron(cron).let {
            if (it.dayOfMonth != null || it.month != null) {
                return null
            }
            if (it.dayOfWeek == null) {
                return intArrayOf(0, 1, 2, 3, 4, 5, 6)
            } else {
                if (it.dayOfWeek.values?.isNotEmpty() == true) {
                    // Explicit day values are shifted down by one, e.g. 1 and 7 become 0 and 6.
                    return it.dayOfWeek.values.map {
                        it - 1
                    }.toIntArray()
                } else {
                    // A range with no step is walked day by day; a step of 0 or less here would
                    // make the loop throw.
                    val interval = if (it.dayOfWeek.step > 0) it.dayOfWeek.step else 1
                    // Walks from start to end by the step, e.g. start 2, end 6 and step 2 give 1,
                    // 3 and 5.
                    val days = mutableListOf<Int>()
                    // For a range such as 2-4 with no interval, this yields 1,2,3 with the same
                    // minus-one shift used for explicit values above.
                    for (day in it.dayOfWeek.start..it.dayOfWeek.end step interval) {
                        days.add(day - 1)
                    }
                    return days.toIntArray()
                }
            }
        }
    }
}
