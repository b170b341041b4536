/*
 * Applies and schedules screen volume from a stored policy, and also takes direct manual volume
 * changes, with the actual volume state held in VolumeManager. init must run first: it fills the
 * injected sp and reporter, sets VolumeManager.context and migrates the old stored record.
 * setVolumePolicy validates a policy, cancels the old cron jobs, invalidates the stored
 * "volumeRecord", saves the policy, reports it unless it came from the cloud, and then calls
 * startVolumeAdjust. startVolumeAdjust applies the volume of the latest trigger already passed,
 * then registers one Quartz job per non-empty cron in the "volume" group.
 */
package nova.android.volumeservice.internal.impl

import android.content.Context
import com.alibaba.fastjson.JSON
import java.text.ParseException
import java.util.Date
import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.commonlibrary.bean.Source
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaCommonException
import nova.android.exceptioncomponent.NovaForbiddenException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaLoraSlaveUnsupportedException
import nova.android.jobschedulercomponent.CronExpressionExtension
import nova.android.jobschedulercomponent.QuartzManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil
import nova.android.volumeservice.R
import nova.android.volumeservice.external.api.VolumeServiceApi
import nova.android.volumeservice.external.bean.VolumeConditionBean
import nova.android.volumeservice.external.bean.VolumePolicy
import nova.android.volumeservice.external.contract.IVolumeInjector
import nova.android.volumeservice.internal.bean.VolumeRecord
import nova.android.volumeservice.internal.contract.VolumeManager
import nova.android.volumeservice.internal.contract.VolumeScheduleJob

/**
 * Implements VolumeServiceApi; the only state of its own is the two injected references, while
 * everything else lives in shared preferences, VolumeManager and QuartzManager.
 */
class VolumeServiceImpl : VolumeServiceApi {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("VolumeServiceImpl")
    private val maxPercentValue = 100F
    private val groupName = "volume"
    private val keyOldLastRecord = "screenVolumeLastValue"
    /**
     * Passed as the report type when a locally set policy is reported.
     */
    private val typePolicy: Byte = 2

    /**
     * Both lateinit references are filled by the NRouter injection in init, so touching them
     * before init throws UninitializedPropertyAccessException.
     */
    lateinit var reporter: CloudReportApi
    lateinit var sp: ISharedPreference

    override fun init(context: Context) {
        logger.info("init")
        // Injection has to come before convertDatabase, which reads sp.
        NRouter.getInstance().inject(this)
        VolumeManager.context = context
        convertDatabase()
    }

    override fun setInjector(injector: IVolumeInjector) {
        VolumeManager.injector = injector
    }

    @Throws(NovaForbiddenException::class, ParseException::class, NovaCommonException::class)
    override fun startVolumeAdjust() {
        // The forbidden check throws before anything is applied or scheduled.
        if (VolumeManager.injector?.isLoraForbidden() == true) {
            throw NovaForbiddenException(VolumeManager.context.getString(R.string.forbidden_volume))
        }
        // This flag only decides whether the "not start" log line is written.
        var hasEnabledPolicy = false
        getVolumePolicy()?.takeIf { it.enable && !it.conditions.isNullOrEmpty() }?.let { policy ->
            hasEnabledPolicy = true
            // 策略启动后，无论时间窗如何，都需要先调整音量
            // 若音量方案相同，则产生错觉：没有自动调节音量
            var type = policy.type
            // A policy stored without a type is treated as a policy task.
            if (type == null) {
                type = VolumeManager.TASK_TYPE_POLICY
            }
            logger.info("start volume policy: ${JsonUtil.toJsonString(policy)}")
            getNearestVolume()?.let {
                // The float comparison is exact, so a nearest value of 40% with the current volume
                // at 40% skips the call, while 40.5% against 40% still sets it.
                if (getVolumePercentValue() == it.percentValue) {
                    logger.info("volume same, not to set")
                } else {
                    logger.info("set nearest volume: ${it.realValue}(${it.percentValue}%) source: ${it.sourcePlatform}")
                    // Failures here are swallowed so that the cron jobs below are still
                    // registered.
                    try {
                        VolumeManager.setVolumeImmediately(it.percentValue, Source(it.sourceType, it.sourcePlatform), it.orderId, manual = false, type = type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            policy.conditions?.forEach {
                // 条件有时间段，看时间是否有效，若无需调整音量，则判断后续
                if (it.willTrig()) {
                    it.cron?.filter { it.isNotEmpty() }?.forEach { cron ->
                        logger.info("start cron: $cron")
                        QuartzManager.addJob(
                            cron = cron,
                            jobGroupName = groupName,
                            jobClass = VolumeScheduleJob::class.java,
                            data = Triple(it.value, policy.source ?: Source(), policy.orderId), // 此值为百分比
                            startTime = it.startTime?.takeIf { time -> time.isNotEmpty() }?.let { time -> Date(TimeUtil.covertString2Millis(time)) },
                            endTime = it.endTime?.takeIf { time -> time.isNotEmpty() }?.let { time -> Date(TimeUtil.covertString2Millis(time)) }
                        )
                        hasEnabledPolicy = true
                    }
                }
            }
        }
        if (!hasEnabledPolicy) {
            logger.info("not start adjust volume")
        }
    }

    override fun stopVolumeAdjust() {
        // Jobs are cancelled by the cron strings of the currently stored policy.
        cancelOldPolicy()
    }

    @Throws(NovaInvalidParamsException::class, NovaForbiddenException::class, ParseException::class, NovaCommonException::class)
    override fun setVolumePolicy(policy: VolumePolicy?, source: Source) {
        // Every policy set through this method is marked as a policy task, overriding any incoming
        // type.
        policy?.type = VolumeManager.TASK_TYPE_POLICY
        // Requests from the LORA platform bypass the forbidden check; other platforms get
        // NovaLoraSlaveUnsupportedException.
        if (source.platform != Source.PLATFORM_LORA && VolumeManager.injector?.isLoraForbidden() == true) {
            logger.info("set policy is forbidden")
            throw NovaLoraSlaveUnsupportedException(VolumeManager.context.getString(R.string.forbidden_volume))
        }
        // Validation runs before any state change, so a rejected policy leaves the old jobs and
        // stored data untouched.
        checkPolicy(policy)
        // cancelOldPolicy must precede the save, because it finds the jobs to cancel through the
        // policy still stored.
        val sp = sp
        // 先关闭旧定时任务
        cancelOldPolicy()
        // 置旧记录失效
        sp.getJsonBean("volumeRecord", VolumeRecord::class.java)?.let {
            // An invalid record makes getNearestVolume start from time 0, so the new policy's
            // latest passed trigger is applied instead of the old record.
            it.isValid = false
            sp.saveJsonBean("volumeRecord", it)
        }
        // 记录 volume
        sp.saveJsonBean("screenVolumePolicy", policy)
        // 是否需要上报策略
        if (!source.isFromCloud) {
            // 策略是新下发的，必须立刻调用，将其存起来，后续调用 start 方法后，会自动读取设定
            reporter.reportPolicyWithMicroService(
                data = policy,
                taskType = policy?.type ?: VolumeManager.TASK_TYPE_POLICY,
                type = typePolicy,
                what = 38,
                source = source,
                orderId = if (policy == null || policy.orderId == 0L) -1L else policy.orderId
            )
        } else {
            // Policies that come from the cloud are saved and applied but not reported back.
            logger.info("policy is from cloud(${source.platform}), not report")
        }
        // Scheduling runs last, after the old jobs are cancelled and the new policy saved, and its
        // forbidden check can still throw here.
        startVolumeAdjust()
    }

    override fun getVolumePolicy() = VolumeManager.getVolumePolicy()

    @Throws(NovaInvalidParamsException::class, NovaCommonException::class)
    override fun setVolumePercentValue(value: Float, source: Source, orderId: Long) {
        // The range is inclusive: 0 and 100 pass, while 100.5 and NaN are rejected.
        if (value !in 0F..maxPercentValue) {
            throw NovaInvalidParamsException(errorMessage(R.string.invalid_value, value))
        }
        if (source.platform != Source.PLATFORM_LORA && VolumeManager.injector?.isLoraForbidden() == true) {
            logger.info("set policy is forbidden")
            throw NovaLoraSlaveUnsupportedException(VolumeManager.context.getString(R.string.forbidden_volume))
        }
        // Manual changes are applied at once, with manual = true and the manual task type.
        VolumeManager.setVolumeImmediately(value, source, orderId, true, VolumeManager.TASK_TYPE_MANUAL)
    }

    @Throws(NovaCommonException::class)
    override fun getVolumePercentValue() = VolumeManager.realValueToPercentValue(VolumeManager.volume)

    // 处理老版本数据库的转换
    private fun convertDatabase() {
        sp.run {
            val vrStr = this.getString("volumeRecord")
            val oldStr = this.getString(keyOldLastRecord)
            // 如果老数据有而新数据没有，则转换
            if (vrStr.isEmpty() && oldStr.isNotEmpty()) {
                try {
                    // A percentValue of -1F is the sentinel for "no value found" in the old data.
                    val record =
                        VolumeRecord(-1F, -1, 1, 0, -1L, isValid = false, time = 0L)
                    val old = JSON.parseObject(oldStr)
                    if (old != null) {
                        if (old.containsKey("value")) {
                            record.percentValue = old.getFloatValue("value")
                            // realValue is the percent truncated, so 37.8 gives 37.
                            record.realValue = record.percentValue.toInt()
                        }
                        if (old.containsKey("source")) {
                            old.getJSONObject("source")?.let {
                                record.sourcePlatform = it.getIntValue("platform")
                                record.sourceType = it.getIntValue("type")
                            }
                        }
                        if (old.containsKey("time")) {
                            record.time = old.getLongValue("time")
                            // Only a positive old timestamp marks the migrated record as valid.
                            if (record.time > 0L) {
                                record.isValid = true
                            }
                        }
                    }
                    if (record.percentValue != -1F) {
                        // 仅有效上一次记录才需要存下来
                        this.saveJsonBean("volumeRecord", record)
                    }
                    // On an exception this removal is skipped, so the conversion is retried on the
                    // next init.
                    this.remove(keyOldLastRecord)
                } catch (e: Exception) {
                    e.printStackTrace()
                    logger.error("exception happened when convert volume database", e)
                }
            } else {
                logger.debug("volume database converted")
            }
        }
    }

    /**
     * Formats the string resource with the arguments and logs it before returning it as the
     * exception message.
     */
    private fun errorMessage(resId: Int, vararg objects: Any?): String {
        return VolumeManager.context.getString(resId, *objects).also {
            logger.info(it)
        }
    }

    private fun checkPolicy(policy: VolumePolicy?) {
        policy?.conditions?.forEach {
            if (it.value !in 0F..maxPercentValue) {
                throw NovaInvalidParamsException(errorMessage(R.string.invalid_value, it.value))
            }
            // A null cron list, or one that is all empty strings, is rejected; ["", "0 0 8 * * ?"]
            // passes.
            if (it.cron?.all { item -> item.isEmpty() } ?: true) {
                throw NovaInvalidParamsException(errorMessage(R.string.invalid_cron))
            }
            val start = if (it.startTime.isNullOrEmpty()) null else TimeUtil.covertString2Millis(it.startTime)
            val end = if (it.endTime.isNullOrEmpty()) null else TimeUtil.covertString2Millis(it.endTime)
            // Start and end are compared only when both are present, and start >= end is rejected.
            if (start != null && end != null) {
                if (start >= end) {
                    throw NovaInvalidParamsException(errorMessage(R.string.invalid_start_end_time, it.startTime, it.endTime))
                }
            }
        }
    }

    @Throws(ParseException::class)
    private fun getNearestVolume(): VolumeRecord? {
        var nearestVolume: VolumeRecord? = null
        val now = Date()
        // 首先查本地记录，看距离下次时间戳最近的是否是刚才设定的时间
        val sp = sp
        val lastRecord = sp.getJsonBean("volumeRecord", VolumeRecord::class.java)
        var time: Long = 0L
        lastRecord?.let {
            // 记录有效，才认为记录是对的
            if (it.isValid) {
                time = it.time
            }
        }
        var nearestPolicy: VolumePolicy? = null
        var nearestCondition: VolumeConditionBean? = null
        getVolumePolicy()?.takeIf { it.enable && !it.conditions.isNullOrEmpty() }?.let { policy ->
            policy.conditions?.forEach {
                if (it.isNowInValidPeriod()) {
                    it.cron?.filter { item -> item.isNotEmpty() }?.forEach { cron ->
                        val nextTime = CronExpressionExtension(cron).getTimeBefore(now, it.startTime, it.endTime)?.time ?: 0L
                        if (nextTime > time) {
                            time = nextTime
                            nearestCondition = it
                        }
                    }
                }
            }
            nearestPolicy = policy
        }
        // The stored record is reused only when the winning time is non-zero and equals its
        // timestamp.
        if (!(time != 0L && lastRecord != null && lastRecord.time == time)) {
            // 要么没找到符合条件，要么找到的符合条件的时间戳不是记录的时间戳
            nearestCondition?.let {
                nearestVolume = VolumeRecord(
                    percentValue = it.value,
                    realValue = VolumeManager.percentValueToRealValue(it.value),
                    sourceType = nearestPolicy?.source?.type ?: 1,
                    sourcePlatform = nearestPolicy?.source?.platform ?: 0,
                    orderId = if (nearestPolicy == null || (nearestPolicy?.orderId == 0L)) -1L else nearestPolicy?.orderId ?: -1L
                )
                logger.info("nearest policy: $nearestVolume")
            }
        } else {
            logger.info("nearest record: $lastRecord")
            nearestVolume = lastRecord
        }
        return nearestVolume
    }

    private fun cancelOldPolicy() {
        // Each cron string is used as the job name within the "volume" group, matching how
        // startVolumeAdjust registered it.
        getVolumePolicy()?.conditions?.forEach { bean ->
            bean.cron?.forEach {
                QuartzManager.cancelJob(it, groupName)
            }
        }
    }
    
}
