/*
 * Keeps a saved report policy and uses it to decide which command results are posted to the
 * server. configReportPolicy checks and saves a ReportConfig, then startReport sorts its enabled
 * entries into the shared by-change and by-period maps and schedules checkTask at the smallest
 * period. Each tick of checkTask, and each notifyCheckValue for a by-change command, sends a
 * request through CloudControllerManager. Successful results passed to response are posted with
 * the highest protocol version both sides support; by-change results are posted only when they
 * differ from the last saved DataRecord. init must run first because it injects the preference,
 * database and reporter fields.
 */
package nova.android.cloudcomponent.internal.impl

import android.content.Context

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import nova.android.cloudcomponent.external.api.AutoReportApi
import nova.android.cloudcomponent.external.api.InnerReporter
import nova.android.cloudcomponent.external.api.ReportConfigApi
import nova.android.cloudcomponent.external.bean.ReportConfig
import nova.android.cloudcomponent.external.bean.ReportPolicy
import nova.android.cloudcomponent.external.contract.RequestContext
import nova.android.cloudcomponent.internal.command.CloudControllerManager
import nova.android.cloudcomponent.internal.inner.ReportApi
import nova.android.commonlibrary.bean.Source
import nova.android.databasecomponent.external.api.IDatabaseApi
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.databasecomponent.external.contract.condition.eq
import nova.android.databasecomponent.external.contract.tableinfo.DataRecord
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil

internal class AutoReporterImpl : ReportConfigApi, InnerReporter, AutoReportApi {
    private val logger = LoggerManager.getRunningLogger("AutoReporterImpl")
    private val reportConfigKey = "reportConfig"

    /**
     * sp, db and reporter are lateinit and are set only by the injection in init, so using them
     * before init throws UninitializedPropertyAccessException.
     */
    lateinit var sp: ISharedPreference

    lateinit var db: IDatabaseApi

    lateinit var reporter: ReportApi

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    /**
     * checkConfig can throw before anything is saved, and the policies take effect only when the
     * save succeeds; the method returns the save result.
     */
    override fun configReportPolicy(config: ReportConfig): Boolean {
        checkConfig(config)
        val result = sp.saveJsonBean(reportConfigKey, config)
        if (result) {
            startReport(config)
        }
        return result
    }

    private fun checkConfig(config: ReportConfig) {
        // When the config is disabled, none of its entries are checked, and disabled entries are
        // skipped too.
        if (config.enable) {
            config.config?.filter { it.enable }?.forEach {
                // A period of 0 passes here and is later treated as the 5000 ms minimum, so 3000
                // fails while 0 and 5000 pass.
                if (it.period != 0L && it.period < 5000L) {
                    throw NovaInvalidParamsException("invalid period: ${it.period}, must greater than 5000")
                }
                // Only reportType 1 (on change), 2 (periodic) or 3 (both) passes: shr 2 rejects 4
                // and above, and < 1 rejects 0 and negative values.
                if (it.reportType shr 2 != 0 || it.reportType < 1) {
                    throw NovaInvalidParamsException("unsupported reportType: ${it.reportType}")
                }
                if (it.versions.isEmpty()) {
                    throw NovaInvalidParamsException("no assigned versions for ${it.reportCommand}")
                }
            }
        }
    }

    override fun getReportConfig(): ReportConfig? {
        return sp.getJsonBean(reportConfigKey, ReportConfig::class.java)
    }

    override fun startReport(config: ReportConfig?) {
        // A null argument falls back to the saved policy, so startReport(null) restarts from what
        // configReportPolicy stored.
        val config = config ?: getReportConfig()
        if (config == null) {
            logger.info("no report policy")
            return
        }
        checkConfig(config)
        // These maps are shared by every instance, so clearing them drops the policies from any
        // earlier call before the new ones are added.
        reportByChange.clear()
        reportByPeriod.clear()
        if (config.enable) {
            config.config?.filter { it.enable }?.forEach {
                if (it.reportType and 0x01 == 1) {
                    reportByChange[it.reportCommand] = it
                    logger.info("${it.reportCommand} by change")
                }
                if (it.reportType and 0x02 == 2) {
                    reportByPeriod[it.reportCommand] = it
                    logger.info("${it.reportCommand} by period: ${it.period}")
                }
            }
        }
        // Cancelling before rescheduling keeps repeated calls from running two timers; when
        // nothing is enabled, the task stays cancelled.
        ScheduleTimerExecutor.cancelTask(checkTask)
        // The timer runs at the smallest period among all active policies, and union merges a
        // policy that is in both maps; for example, periods 0 and 8000 give a minimum of 0, which
        // becomes 5000.
        val realPeriod = reportByPeriod.values.union(reportByChange.values).minOfOrNull { it.period }
        val period = if (realPeriod != null) {
            if (realPeriod == 0L) {
                5000L
            } else {
                realPeriod
            }
        } else {
            null
        }
        if (period != null) {
            logger.info("min period: $period")
            ScheduleTimerExecutor.scheduleWithFixedDelay(
                checkTask, period, period, TimeUnit.MILLISECONDS
            )
        } else {
            logger.info("no enabled report policy")
        }
    }

    override fun response(context: RequestContext, statusCode: Short, response: Any?) {
        if (statusCode.toInt() == 0) {
            // Without a protocol version shared by the policy and this side, the result is neither
            // posted nor saved.
            val reportVersion = getServerSupportedVersion(context.command)
            if (reportVersion==null){
                logger.info("not fond supported protocol version for command: ${context.command}, not report")
                return
            }
            val dataString =
                if (response is String) response else JsonUtil.toJsonString(response)
            when {
                // The period branch is checked first, so a reportType 3 command posts every result
                // and never compares or writes a DataRecord.
                reportByPeriod.containsKey(context.command) -> {
                    logger.debug("report: ${context.command}, $dataString")
                    reporter.post(context.command, response,reportVersion)
                }

                reportByChange.containsKey(context.command) -> {
                    if (isChanged(context.command, dataString)) {
                        val record = DataRecord(context.command, dataString, TimeUtil.getCurrentTime())
                        // This is an upsert: it updates this command's stored row and inserts only
                        // when no row was updated.
                        if (db.updateEntity(record) < 1) {
                            db.insertEntity(record)
                        }
                        logger.info("saved ${context.command}: $dataString")
                        reporter.post(context.command, response,reportVersion)
                    } else {
                        logger.info("not changed: ${context.command}, $dataString")
                    }
                }

                else -> {
                    logger.info("no need to report: ${context.command}")
                }
            }
        } else {
            logger.info("get ${context.command} failed")
        }
    }

    private fun getServerSupportedVersion(command: Int):Int?{
        // A policy that is in both maps is read from reportByPeriod, and null versions also give
        // null.
        val policy=reportByPeriod[command]?:reportByChange[command]?:return null
        val versions=policy.versions?:return null
        // Returns the highest version both sides share; for example, versions [1, 3] against 0, 1,
        // 2 gives 1, and no overlap gives null.
        return versions.intersect(getSupportedProtocolVersions()).maxOrNull()
    }

    /**
     * lazy keeps a single task object, so cancelTask in startReport cancels the same task that was
     * scheduled.
     */
    private val checkTask: ScheduleTimerExecutor.AbstractFutureTask by lazy {
        object : ScheduleTimerExecutor.AbstractFutureTask() {
            override fun execute() {
                reportByPeriod.values.union(reportByChange.values).forEach {
                    // Each policy keeps its own timestamp, so a 20000 ms policy on a 5000 ms timer
                    // fires about every fourth tick, and a period of 0 fires on every tick.
                    if (TimeUtil.getElapsedRealtime() - it.timestamp >= it.period) {
                        request(it.reportCommand, it.data)
                        // The timestamp is set after the request on the shared policy object, so
                        // the next wait counts from this send.
                        it.timestamp = TimeUtil.getElapsedRealtime()
                    }
                }
            }
        }
    }

    override fun getSupportedProtocolVersions(): List<Int> {
        // These are the protocol versions this side accepts; getServerSupportedVersion intersects
        // a policy's versions with this list.
        return listOf(0, 1, 2)
    }

    /**
     * Only by-change commands get an immediate request here; periodic ones wait for checkTask.
     */
    override fun notifyCheckValue(type: Byte, action: Byte, what: Short) {
        val command = getCommand(type, action, what)
        val config = reportByChange[command]
        if (config != null) {
            request(command, config.data)
        } else {
            logger.debug(
                "no need report status for: 0x${
                    type.toString(16)
                }-${action.toString(16)}-${what.toString(16)}"
            )
        }
    }

    override fun notifyExecuted(
        type: Byte,
        action: Byte,
        what: Short,
        status: Short,
        source: Source,
        orderId: Long,
        data: Any?
    ) {
        // The history is recorded first, and then the command's value is checked for a change
        // report.
        reportHistory(type, action, what, status, source, orderId, data)
        notifyCheckValue(type, action, what)
    }

    override fun reportHistory(
        type: Byte,
        action: Byte,
        what: Short,
        status: Short,
        source: Source,
        orderId: Long,
        data: Any?
    ) {
    }

    override fun reportMessage(command: Int, body: Any?, channelTag: String?) {
        // Protocol version 2 is fixed here; a null or empty tag uses the overload without a
        // channel tag.
        if (channelTag.isNullOrEmpty()) {
            reporter.post(command, body,2)
        } else {
            reporter.post(command, body,2, channelTag)
        }
    }

    override fun reportMessageUseHeader(command: Int, body: Any?) {
        reporter.post(command, body, true,2)
    }

    private fun request(command: Int, data: Any?) {
        logger.debug(
            "request: $command ${
                if (data == null) {
                    ""
                } else {
                    JsonUtil.toJsonString(data)
                }
            }"
        )
        // The request carries the policy's data as its body and the "report" tag.
        CloudControllerManager.request(
            RequestContext("report", null, null, 2, 0L, 1, command), data
        )
    }

    private fun isChanged(command: Int, data: String): Boolean {
        val result = db.query(DataRecord::class.java, DataRecord::command.eq(command))
        // A missing stored record counts as a change, so the first successful result for a command
        // is always saved and posted.
        return if (result.isNullOrEmpty()) {
            true
        } else {
            data != result[0].record
        }
    }

    /**
     * The policies are kept by the class: the router makes one instance for each of its three
     * keys, and they must all see the same policies.
     */
    private companion object {
        val reportByChange = ConcurrentHashMap<Int, ReportPolicy>()
        val reportByPeriod = ConcurrentHashMap<Int, ReportPolicy>()
    }

    private fun getCommand(type: Byte, action: Byte, what: Short): Int {
        // Packs type into bits 24 to 31, action into bits 16 to 23 and what into the low 16 bits;
        // for example, type 0x01, action 0x02 and what 0x0003 give 0x01020003.
        return action.toInt().shl(16) + what + type.toInt().shl(24)
    }

}
