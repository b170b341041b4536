/*
 * Reads sender card and receiver card monitor data and converts it into data point lists. Each
 * list is wrapped in a MonitorDataParam with an identifier, a timestamp and a JSON payload that is
 * GZip-compressed, then posted asynchronously to one of two endpoints. The full monitor report
 * runs on demand or from a fixed-delay scheduled task, which starts only if a config flag and a
 * stored switch allow it. The receiver-card report runs only on demand and is checked before
 * sending. A NovaException in a report is logged rather than rethrown.
 */
package nova.android.monitorservice.internal.impl

import android.content.Context

import java.util.concurrent.TimeUnit

import nova.android.cloudcomponent.external.api.ICareRequestApi
import nova.android.commonlibrary.ResultListener
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaException
import nova.android.hwmonitorcomponent.external.api.IHwMonitor
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.monitorservice.external.api.IMonitorReport
import nova.android.monitorservice.external.bean.DataPoint
import nova.android.monitorservice.internal.bean.MonitorDataParam
import nova.android.monitorservice.internal.contract.CareMonitorDataHandler
import nova.android.monitorservice.internal.contract.MonitorDataConverterWithConfig
import nova.android.monitorservice.internal.parse.MonitorConfigParser
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.GZipUtil
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil

class MonitorReportImpl : IMonitorReport {
    private val AUTO_REPORT_SWITCH_KEY = "autoReportSwitchState" // 关闭/开启自动上报的sp的key

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("MonitorReportImpl")

    lateinit var mMonitor: IHwMonitor

    lateinit var mReport: ICareRequestApi

    lateinit var sp: ISharedPreference

    lateinit var mSoftSpace: ISoftSpace

    var mSystemInfoApi: ISystemKernelInfoApi? = null

    /**
     * This message is logged in two cases: an empty receiver-card result and a failed parameter
     * check.
     */
    internal val REPORT_RC_DEVICE_DATA_PARAM_NULL = "monitorParam is null"
    internal val REPORT_RC_DEVICE_DATA_EXCEPTION = "reportRCdeviceToCare Exception"
    internal val PARAM_CHECK_ERROR = "verifyModulesData parameter check error"

    companion object {
        const val PATH_MONITOR_DATA = "api/index/monitorData"
        const val PATH_RC_DEVICE_INFO_DATA = "api/index/rcdeviceInfo"
    }

    /**
     * Injection runs at construction. If it leaves a lateinit field unset, the first report that
     * reads that field throws UninitializedPropertyAccessException.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    internal val mMonitorDataConverterWithConfig: MonitorDataConverterWithConfig by lazy {
        MonitorDataConverterWithConfig()
    }

    /**
     * One task object is reused for every schedule, so stopReportCareTask can cancel it by
     * reference. Only NovaException is caught here, so other exceptions escape execute.
     */
    private val mReportTask = object : ScheduleTimerExecutor.AbstractFutureTask("care-monitor") {
        override fun execute() {
            try {
                reportMonitorToCare()
            } catch (e: NovaException) {
                mLogger.error("execute: ", e)
            }
        }
    }

    override fun reportMonitorToCare() {
        try {
            val senderCardMonitorData = mMonitor.senderCardMonitorData
            val allReceiverCardMonitorData = mMonitor.allReceiverCardMonitorData

            // The converter receives the sender readings together with all receiver card readings.
            // makeCareData then turns the result into the data point list that is serialized
            // below.
            val data = mMonitorDataConverterWithConfig.convert(
                senderCardMonitorData,
                allReceiverCardMonitorData
            )
            val careMonitorData = CareMonitorDataHandler.makeCareData(data)

            // The payload is compressed, and reportMonitorData gets the same flag so that the
            // ENABLINGCOMPRESSION header matches the body.
            val param = makeCareMonitorParam(careMonitorData, true)
            reportMonitorData(param, true)
        } catch (e: NovaException) {
            mLogger.error("reportMonitorToCare, " + e.message)
        }
    }

    //支持上报接收卡部分工装信息
    @Synchronized
    override fun reportRCdeviceToCare() {
        try {
            val list = mMonitor.allReceiverCardMonitorData.map {
                mMonitorDataConverterWithConfig.convertReceiverCardData(it)
            }
            val careMonitorData = CareMonitorDataHandler.makeReceiverCareData(list)
            // A null or empty result stops the report before any parameter or request is built.
            if (careMonitorData.isNullOrEmpty()) {
                mLogger.error(REPORT_RC_DEVICE_DATA_PARAM_NULL)
                return
            }

            val param = makeRCareMonitorParam(careMonitorData, true)
            reportRCdeviceData(param)
        } catch (e: NovaException) {
            mLogger.debug(REPORT_RC_DEVICE_DATA_EXCEPTION)
            mLogger.error("reportRCdeviceToCare, " + e.message)
        }
    }

    /**
     * Shares the instance lock with reportRCdeviceToCare. It cancels any existing schedule first,
     * so repeated calls replace the schedule rather than add a second one. The first run comes
     * after 10,000 ms (1000 * 10), and each later run follows collectPeriod() ms after the
     * previous one ends. The switch defaults to true when never stored, so only a false
     * autoRefresh() or an explicitly stored false leaves the task stopped.
     */
    @Synchronized
    override fun startReportCareTask() {
        stopReportCareTask()
        val switchOfAutoReport =
            sp.getBoolean(AUTO_REPORT_SWITCH_KEY, true) // 发送消息的开关，默认为开启自动上报功能
        if (MonitorConfigParser.autoRefresh() && switchOfAutoReport) {
            mLogger.info("startReportCareTask wait ${MonitorConfigParser.collectPeriod()}")
            ScheduleTimerExecutor.scheduleWithFixedDelay(
                mReportTask,
                1000 * 10,
                MonitorConfigParser.collectPeriod(),
                TimeUnit.MILLISECONDS
            )
        } else {
            mLogger.info("startReportCareTask: failed, autoRefresh = false, switchOfAutoReport=" + switchOfAutoReport)
        }
    }

    override fun stopReportCareTask() {
        ScheduleTimerExecutor.cancelTask(mReportTask, true)
    }

    /**
     * The identifier comes from the injector's listener and falls back to empty text when no
     * listener is set. IdentifierClass is fixed to "1" and SequenceNumber is left empty. The JSON
     * is logged before compression, so the log shows readable data points. When isZip is true, the
     * field is then replaced by the compressed string.
     */
    private fun makeCareMonitorParam(
        careMonitorData: List<DataPoint>,
        isZip: Boolean
    ): MonitorDataParam {
        val param = MonitorDataParam()

        param.Identifier =
            ServiceInjectorImpl.listener?.getCareIdentifier()
                ?: ""
        param.IdentifierClass = "1"
        param.Timestamp = TimeUtil.convertJavaMillis2NetNano(System.currentTimeMillis())
        param.SequenceNumber = ""
        param.DataPointCollection = JsonUtil.toJsonString(careMonitorData)

        mLogger.info("makeCareMonitorParam: DataPointCollection = " + param.DataPointCollection)

        if (isZip) {
            param.DataPointCollection = GZipUtil.compressToStr(param.DataPointCollection)
        }

        return param
    }

    private fun reportMonitorData(monitorParam: MonitorDataParam, isZip: Boolean) {
        mLogger.debug("reportMonitorData: data = " + JsonUtil.toJsonString(monitorParam))

        // Without compression no extra headers are passed, so a null map is sent.
        val headerMap = if (isZip) mutableMapOf(
            "ENABLINGCOMPRESSION" to "1"
        ) else null
        // The call returns at once and the outcome only reaches the logs through the listener, so
        // callers are never told whether the post succeeded.
        mReport.requestAsync(PATH_MONITOR_DATA, "post", monitorParam,
            object : ResultListener<Int> {
                override fun onError(errorCode: Int, errorDetail: String?) {
                    mLogger.error("reportMonitorData: onError(), errorCode = $errorCode, errorDetail = $errorDetail")
                }

                override fun onSuccess(data: Int?) {
                    mLogger.info("reportMonitorData: onSuccess(), data = " + data)
                }
            },
            headerMap)
    }

    /**
     * Builds the same kind of parameter as makeCareMonitorParam, but leaves IdentifierClass and
     * SequenceNumber at whatever MonitorDataParam holds by default.
     */
    internal fun makeRCareMonitorParam(
        careMonitorData: List<DataPoint>,
        isZip: Boolean
    ): MonitorDataParam {
        val param = MonitorDataParam()

        param.Identifier =
            ServiceInjectorImpl.listener?.getCareIdentifier()
                ?: ""
        param.Timestamp = TimeUtil.convertJavaMillis2NetNano(System.currentTimeMillis())
        param.DataPointCollection = JsonUtil.toJsonString(careMonitorData)

        mLogger.info("makeRCareMonitorParam: DataPointCollection = " + param.DataPointCollection)

        if (isZip) {
            param.DataPointCollection = GZipUtil.compressToStr(param.DataPointCollection)
        }

        return param
    }

    /**
     * Unlike reportMonitorData, this checks the parameter first and always sends the compression
     * header. Callers must therefore pass a parameter built with isZip true, as
     * reportRCdeviceToCare does.
     */
    internal fun reportRCdeviceData(monitorParam: MonitorDataParam) {
        mLogger.debug("reportRCdeviceData: data = " + JsonUtil.toJsonString(monitorParam))

        if (!verifyMonitorDataParam(monitorParam)) {
            mLogger.error(PARAM_CHECK_ERROR)
            return
        }

        val headerMap = mutableMapOf(
            "ENABLINGCOMPRESSION" to "1"
        )
        mReport.requestAsync(PATH_RC_DEVICE_INFO_DATA, "post", monitorParam,
            object : ResultListener<Int> {
                override fun onError(errorCode: Int, errorDetail: String?) {
                    mLogger.error("reportRCdeviceData: onError(), errorCode = $errorCode, errorDetail = $errorDetail")
                }

                override fun onSuccess(data: Int?) {
                    mLogger.info("reportRCdeviceData: onSuccess(), data = " + data)
                }
            },
            headerMap)
    }

    /**
     * Returns false for a null parameter or one whose Identifier or DataPointCollection is null or
     * empty. For example, when ServiceInjectorImpl.listener is null, Identifier falls back to
     * empty and the receiver-card post is skipped.
     */
    internal fun verifyMonitorDataParam(monitorParam: MonitorDataParam?): Boolean {
        if (null == monitorParam || monitorParam.Identifier.isNullOrEmpty()
            || monitorParam.DataPointCollection.isNullOrEmpty() )
        {
            mLogger.error(REPORT_RC_DEVICE_DATA_PARAM_NULL)
            return false
        }
        return true
    }

    /**
     * Does nothing, because injection already ran in the instance initializer.
     */
    override fun init(context: Context) {

    }
}
