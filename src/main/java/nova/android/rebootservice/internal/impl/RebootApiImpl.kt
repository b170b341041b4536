/*
 * Implements RebootApi by passing manual reboots, policy storage and reboot records to
 * RebootManager and RebootCache, and by turning each cron expression of the stored reboot policy
 * into a Quartz job in the "REBOOT" group. setRebootPolicy validates the conditions, cancels the
 * jobs of the currently stored policy, saves the new one, reports it unless it came from the
 * cloud, then schedules jobs from the stored copy. init must run first, since validation messages
 * need mContext and reporting needs the injected reporter.
 */
package nova.android.rebootservice.internal.impl

import android.content.Context
import java.util.Date
import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.jobschedulercomponent.QuartzManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleannotation.Autowired
import nova.android.rebootservice.R
import nova.android.rebootservice.external.api.RebootApi
import nova.android.rebootservice.external.bean.RebootPolicy
import nova.android.rebootservice.internal.contract.RebootCache
import nova.android.rebootservice.internal.contract.RebootJob
import nova.android.rebootservice.internal.contract.RebootManager
import nova.android.toolscomponent.TimeUtil

class RebootApiImpl : RebootApi {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("RebootApiImpl")
    @Autowired
    lateinit var reporter: CloudReportApi

    private lateinit var mContext: Context

    override fun init(context:Context) {
        logger.info("init")
        mContext = context
        NRouter.getInstance().inject(this@RebootApiImpl)
    }

    /**
     * Every manual reboot is tagged with the fixed type "REBOOT_MANUAL"; a NovaTimeoutException
     * from RebootManager reaches the caller.
     */
    @Throws(NovaTimeoutException::class)
    override fun reboot(source: Source, reason: String, orderId: Long): Boolean {
        return RebootManager.reboot(source, reason, orderId, "REBOOT_MANUAL")
    }

    override fun getRebootPolicy(): RebootPolicy? {
        return RebootManager.getRebootPolicy()
    }

    override fun setRebootPolicy(data: RebootPolicy?, source: Source): Boolean {
        if (data != null) {
            data.conditions?.forEach {
                // A condition is rejected when its cron list is null, empty or holds only empty
                // strings; one non-empty expression among empty ones passes, and the empty ones
                // are skipped when scheduling.
                if (it.cron.isNullOrEmpty() || it.cron?.all { item -> item.isEmpty() } == true) {
                    throw NovaInvalidParamsException(mContext.getString(R.string.invalid_cron))
                }
                val startTime = it.startTime?.takeIf { time -> time.isNotEmpty() }
                    ?.let { time -> TimeUtil.covertString2Millis(time) }
                val endTime = it.endTime?.takeIf { time -> time.isNotEmpty() }
                    ?.let { time -> TimeUtil.covertString2Millis(time) }
                // Times are compared only when both are present and non-empty; a start equal to
                // the end fails, while a start with no end passes.
                if ((startTime != null) && (endTime != null) && (startTime >= endTime)) {
                    throw NovaInvalidParamsException(
                        mContext.getString(
                            R.string.invalid_start_end_time,
                            it.startTime,
                            it.endTime
                        )
                    )
                }
            }
        }
        // Cancelling must come before saving, because cancelRebootPolicy finds the old jobs by
        // reading the stored policy. A validation failure throws before this point and leaves the
        // old jobs running.
        cancelRebootPolicy()
        val result = RebootManager.saveRebootPolicy(data)
        if (result) {
            if (!source.isFromCloud()) {
                reportPolicy(data, source)
            }
            // Called with no argument, so jobs are built from the policy read back through
            // getRebootPolicy rather than from data itself.
            startRebootPolicy()
        } else {
            logger.info("save policy failed")
        }
        return result
    }

    override fun startRebootPolicy(data: RebootPolicy?): Boolean {
        val policy = data ?: getRebootPolicy()
        if (policy == null) {
            logger.info("policy is null")
            return false
        }
        if (policy.conditions == null) {
            logger.info("conditions is null")
            return false
        }
        // Only conditions whose willTrig() is true get jobs; each non-empty cron string becomes
        // one job that carries the condition, the policy source (a new Source when missing) and
        // orderId, bounded by the optional start and end dates.
        val reboots = policy.conditions!!.filter { it.willTrig() }
        reboots.forEach { item ->
            item.cron?.let {
                it.filter { it.isNotEmpty() }.forEach {
                    logger.info("start cron: $it")
                    QuartzManager.addJob(
                        it, "REBOOT", RebootJob::class.java,
                        Triple(item, policy.source ?: Source(), policy.orderId),
                        item.startTime?.takeIf { time -> time.isNotEmpty() }
                            ?.let { time -> Date(TimeUtil.covertString2Millis(time)) },
                        item.endTime?.takeIf { time -> time.isNotEmpty() }
                            ?.let { time -> Date(TimeUtil.covertString2Millis(time)) }
                    )
                }
            }
        }
        // Returns true even when no job was added, as long as the policy and its conditions exist.
        return true
    }

    override fun reportRebootRecord(rebootedTime: Long): Boolean {
        return RebootManager.reportRebootRecord(rebootedTime)
    }

    override fun isRebooted(): Boolean {
        return RebootCache.isRebooted
    }

    /**
     * vnnox_task创建后调用，保证准确上报重启信息完成重启记录
     * @param rebootedTime 结束的时间戳，毫秒级
     */
    override fun onVnnoxCreated(rebootedTime: Long) {
        RebootCache.onVnnoxCreated(this, rebootedTime)
    }

    override fun cancelRebootPolicy() {
        val policy = getRebootPolicy()
        policy?.conditions?.forEach {
            // Uses the same cron string and "REBOOT" group as startRebootPolicy, so each scheduled
            // job is matched by name.
            it.cron?.forEach {
                QuartzManager.cancelJob(it, "REBOOT")
            }
        }
    }

    private fun reportPolicy(policy: RebootPolicy?, source: Source) {
        // A null policy or an orderId of 0 is reported as -1.
        val id = if(policy != null && policy.orderId!=0L) policy.orderId else -1L
        reporter.reportPolicy(policy, "REBOOT_POLICY", source, id)
    }
}
