/*
 * Builds task status, history and policy reports and sends them to every bound, open cloud
 * channel, grouped so that each distinct URL is handled once. Each public report method parses its
 * data with checkData and hands a lambda to report, which calls it once per URL with whether that
 * URL supports 0x99 and whether it has a vnnox channel. On 0x99 URLs the lambda sends a
 * Report0x99Bean through reporter.report; on other URLs it either posts a micro-service-tagged
 * bean or only logs. Each call builds its beans lazily and reuses them across URLs. init must run
 * first, because every collaborator is a lateinit filled by NRouter injection.
 */
package nova.android.cloudcomponent.internal.impl

import android.content.Context
import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.cloudcomponent.internal.command.bean.TaskBean
import nova.android.cloudcomponent.internal.contract.CloudManager
import nova.android.cloudcomponent.internal.contract.bean.AncientReportBean
import nova.android.cloudcomponent.internal.contract.bean.HistoryBean
import nova.android.cloudcomponent.internal.contract.bean.Report0x99Bean
import nova.android.cloudcomponent.internal.contract.bean.ReportBean
import nova.android.cloudcomponent.internal.contract.bean.ReportCommandBean
import nova.android.cloudcomponent.internal.inner.ReportApi
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.StringUtil
import nova.android.toolscomponent.TimeUtil
import nova.android.versioncomponent.external.api.IVersionApi

class CloudReportApiImpl : CloudReportApi {
    private val logger = LoggerManager.getRunningLogger("CloudReportApiImpl")
    /**
     * reporter, systemInfoApi, versionApi and requestAPi are set by the NRouter injection in init;
     * reading any of them before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var reporter: ReportApi

    lateinit var systemInfoApi: ISystemKernelInfoApi

    lateinit var  versionApi : IVersionApi

    lateinit var requestAPi : VnnoxRequestApi

    /**
     * A status code of 0 maps to taskHistorySuccess (1) and any other code maps to
     * taskHistoryError (2); a cloud source gives platformServer (2), otherwise platformTerminal
     * (1).
     */
    private val taskHistorySuccess = 1
    private val taskHistoryError = 2
    private val platformTerminal = 1
    private val platformServer = 2
    override fun init(context: Context) {
        logger.info("init")
        NRouter.getInstance().inject(this)
    }

    private val report0x99 = 0x99

    override fun reportStatus(data: Any?, taskType: String, source: Source?, orderId: Long) {
        // Passing type 0 and what 0 means URLs without 0x99 support only get a log line for a
        // plain status report.
        reportStatusWithMicroService(data, taskType, source, orderId, 0, 0)
    }
    private val pathReport = "Rest/taskExecutionInfo"
    override fun reportStatusWithMicroService(
        data: Any?,
        taskType: String,
        source: Source?,
        orderId: Long,
        type: Byte,
        what: Short
    ) {
        // Null data becomes an empty Object, so the bean never carries a null payload.
        val msgData = checkData(data) ?: Object()

        // On 0x99 URLs the data is wrapped as task code 36 with the current time; on other URLs it
        // goes into a ReportCommandBean. Both forms carry the device serial number.
        fun createBean(isSupport0x99: Boolean)  = ReportBean(
            if (isSupport0x99) Report0x99Bean(
                source,
                TimeUtil.getCurrentTimeAndZone(),
                listOf(TaskBean(taskType, 36, orderId, msgData))
            ) else ReportCommandBean(
                source, msgData
            ),
            systemInfoApi.sn
        )

        // These are cached across URLs, so the bean of each kind is built once per call and its
        // timestamp is taken from the first URL that needs it.
        var statusBean: ReportBean? = null
        var msBean : ReportBean? = null

        report { isSupport0x99, url, supportVnnox->
            logger.info("try to report status,${if (isSupport0x99) "" else "not"} support 0x99")
            if (isSupport0x99) {
                statusBean = statusBean ?: createBean(isSupport0x99)
                reporter.report(report0x99, statusBean, url)
            } else {
                // When both type and what are zero, there is no micro-service route to post to, so
                // the report is skipped.
                if (type == 0.toByte() && what == 0.toShort()) {
                    logger.info("not support 0x99, not report $taskType")
                } else {
                    // micro-service tag: type in the high byte, fixed 0x7F marker, then what
                    val msTag = ((type.toInt() and 0xff) shl 24) + 0x7F0000 + what
                    msBean = msBean ?: createBean(isSupport0x99)
                    reporter.post(msTag, msBean, url)
                }
            }
        }
    }

    override fun reportHistory(
        startTime: Long,
        endTime: Long,
        statusCode: Short,
        data: Any?,
        taskType: String,
        source: Source?,
        orderId: Long
    ) {
        val msgData = checkData(data) ?: Object()
        var reportBean: ReportBean? = null

        // Plain history goes only to 0x99 URLs; on other URLs it is only logged.
        report { isSupport0x99, url, _ ->
            if (isSupport0x99) {
                logger.info("try to report history")
                reportBean = reportBean ?: createHistoryReportBean(
                    startTime, endTime, statusCode, msgData,
                    source, taskType, orderId, true
                )
                reporter.report(report0x99, reportBean, url)
            } else {
                logger.info("not support 0x99, not report $taskType")
            }
        }
    }

    /**
     * The history is wrapped as task code 37 in a Report0x99Bean when 0x99 is supported; otherwise
     * the bare HistoryBean is sent. Start and end times are formatted with their zone.
     */
    private fun createHistoryReportBean(
        startTime: Long,
        endTime: Long,
        code: Short,
        data: Any,
        source: Source?,
        type: String,
        orderId: Long,
        isSupport0x99: Boolean
    ): ReportBean {
        // For example, code 0 gives status 1 and code 5 gives status 2.
        val status = if (code.toInt() == 0) taskHistorySuccess else taskHistoryError
        val startTimeStr = TimeUtil.getTimeAndZone(startTime)
        val endTimeStr = TimeUtil.getTimeAndZone(endTime)
        val historyBean = HistoryBean(
            source, data, status,
            code, startTimeStr, endTimeStr)
        val report0x99History2Cloud : Any = if (isSupport0x99) Report0x99Bean(
            source, TimeUtil.getCurrentTimeAndZone(),
            listOf(TaskBean(type, 37, orderId, historyBean))
        ) else historyBean
        return ReportBean(report0x99History2Cloud, systemInfoApi.sn)
    }

    override fun reportHistoryWithMicroService(
        startTime: Long,
        endTime: Long,
        statusCode: Short,
        data: Any?,
        type: Byte,
        what: Short,
        taskType :String,
        source: Source?,
        orderId: Long
    ) {
        val msgData = checkData(data) ?: Object()

        var msBean : ReportBean? = null
        var statusBean :ReportBean? = null

        // Unlike reportStatusWithMicroService, there is no zero check here. Non-0x99 URLs always
        // get a post, and type 0 with what 0 yields the tag 0x007E0000.
        report { isSupport0x99, url, _->
            logger.info("try to report history")

                if (isSupport0x99) {
                    statusBean = statusBean ?: createHistoryReportBean(
                        startTime, endTime, statusCode, msgData,
                        source, taskType, orderId, isSupport0x99
                    )
                    reporter.report(report0x99, statusBean, url)
                } else {
                    // micro-service tag: type in the high byte, fixed 0x7E marker, then what
                    val msTag = ((type.toInt() and 0xff) shl 24) + 0x7E0000 + what

                    msBean = msBean ?: createHistoryReportBean(
                        startTime, endTime, statusCode, msgData,
                        source, taskType, orderId, isSupport0x99
                    )
                    reporter.post(msTag, msBean, url)
                }

        }
    }

    override fun reportHistoryWithAncient(startTime: Long, endTime: Long, statusCode: Short, data: Any?,ancientHistoryType : String,ancientTaskAction : String, taskType: String, source: Source?, orderId: Long) {
        val msgData = checkData(data) ?: Object()
        var reportBean: ReportBean? = null
        var reportUseAncient = false
        // Only 0x99 URLs receive a report inside this loop; URLs without 0x99 support get nothing
        // here.
        report { isSupport0x99, url, supportVnnox->
            logger.info("try to report history")
            if (isSupport0x99) {
                reportBean = reportBean ?: createHistoryReportBean(
                    startTime, endTime, statusCode, msgData,
                    source, taskType, orderId, true
                )
                reporter.report(report0x99, reportBean, url)
                // The flag is set only when a 0x99 URL also has a vnnox channel. Because report is
                // inline, the lambda writes the outer local directly.
                if (supportVnnox) {
                    logger.info("reported use 0x99")
                    reportUseAncient = true
                }
            }
        }

        // The HTTP fallback runs when no URL was both 0x99 and vnnox, including when there are no
        // live channels at all.
        if (!reportUseAncient) {
            logger.info("report use ancient")
            reportAncientHistory(
                ancientHistoryType,
                ancientTaskAction,
                statusCode,
                source?.isFromCloud ?: false,
                startTime,
                endTime
            )
        }
    }

    /**
     * Sends an AncientReportBean as an async post to the Rest/taskExecutionInfo path through
     * requestAPi. The outcome is only logged, with no retry.
     */
    private fun reportAncientHistory(
        historyType: String,
        taskAction: String,
        code: Short,
        fromCloud: Boolean,
        startTimeMillis: Long,
        endTimeMillis: Long
    ) {
        logger.info("try to report: $historyType, $taskAction, status: $code")
        val status = if (code.toInt() == 0) taskHistorySuccess else taskHistoryError
        val platform = if (fromCloud) platformServer else platformTerminal
        // These times use covertMillis2String, unlike the with-zone format used in the 0x99
        // history beans.
        val startTime = TimeUtil.covertMillis2String(startTimeMillis)
        val endTime = TimeUtil.covertMillis2String(endTimeMillis)
        val appVersion = versionApi.getSoftwareVersion()

        requestAPi.requestAsync(
            pathReport,
            "post",
            AncientReportBean(
                historyType,
                taskAction,
                status,
                platform,
                startTime,
                endTime,
                appVersion
            ),
            object :ResultListener<Any>{
                override fun onSuccess(data: Any?) {
                    logger.info("report success: ${JsonUtil.toJsonString(data)}")

                }

                override fun onError(errorCode: Int, desc: String?) {
                    logger.error("report failed: $errorCode, $desc")
                }

            }
        )
    }

    override fun reportPolicy(data: Any?, taskType: String, source: Source?, orderId: Long) {
        // Delegates with type 0 and what 0, so URLs without 0x99 support only log the policy.
        reportPolicy(data, taskType, source, orderId, 0,0)
    }

    override fun reportPolicyWithMicroService(
        data: Any?,
        taskType: String,
        type: Byte,
        what: Short,
        source: Source?,
        orderId: Long
    ) {
        reportPolicy(data, taskType, source, orderId, type, what)
    }

    /**
     * lwmName plays the same role as type in the other micro-service methods: it fills the top
     * byte of the tag.
     */
    private fun reportPolicy(
        data: Any?,
        policyType: String,
        source: Source?,
        orderId: Long,
        lwmName: Byte,
        what: Short
    ) {
        // There is no Object fallback here, so null data stays null in the bean.
        val msgData = checkData(data)

        // On 0x99 URLs the policy is wrapped as task code 38; otherwise the parsed data is sent
        // directly, with no command wrapper.
        fun createBean(isSupport0x99: Boolean) = ReportBean(
            if (isSupport0x99) Report0x99Bean(
                source, TimeUtil.getCurrentTimeAndZone(),
                listOf(TaskBean(policyType, 38, orderId, msgData))
            ) else msgData,
            systemInfoApi.sn
        )
        var policyBean: ReportBean? = null
        var policyMS: ReportBean? = null

        report { isSupport0x99, url, supportVnnox ->
            logger.info("try to report policy")
            if (isSupport0x99) {
                policyBean = policyBean ?: createBean(true)
                reporter.report(report0x99, policyBean, url)
            } else {
                if (lwmName == 0.toByte() && what == 0.toShort()) {
                    logger.info("not support 0x99, not report $policyType")
                } else {
                    policyMS = policyMS ?: createBean(isSupport0x99)
                    // micro-service tag: type in the high byte, fixed 0x7F marker, then what
                    val msTag = ((lwmName.toInt() and 0xff) shl 24) + 0x7F0000 + what
                    reporter.post(msTag, policyMS, url)
                }
            }
        }
    }

    /**
     * Because this is inline, callers' lambdas can reassign their local cached beans and flags.
     */
    private inline fun report(doReport: (supportKns0x99 : Boolean, url: String, supportVnnox: Boolean) -> Unit) {

        val allChannels = CloudManager.channels
        // Filtering happens while holding the lock on the shared channel list, which yields a
        // snapshot copy. Grouping by URL then works on that copy outside the lock.
        val channel = synchronized(allChannels) {
            allChannels.filter { it.isBound && it.isOpen }
        }.groupBy { it.url }

        if (channel.isNotEmpty()) {
            channel.forEach { (url, channels) ->
                val isKns = channels.any { it.isSupport0x99 }
                val isVnnox = channels.any { it.app == "vnnox" }
                doReport(isKns, url, isVnnox)
            }
        } else {
            // With no live channels, nothing is sent and doReport is never called.
            logger.info("no alive web socket reporter")
        }
    }

    /**
     * A String that StringUtil recognizes as JSON is parsed into a generic object by JsonUtil.
     * Other strings, non-strings and null pass through unchanged.
     */
    private fun checkData(data: Any?): Any? =
        if (data is String) {
            if (StringUtil.isJsonStr(data)) {
                JsonUtil.fromJson(data, Any::class.java)
            } else data
        } else data

}
