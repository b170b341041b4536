/*
 * Gathers device, display and version details and sends them to cloud endpoints through two
 * injected request APIs, and keeps a periodic traffic report running. Every dependency is a
 * lateinit field filled by NRouter injection in the initializer. Most device data comes from the
 * optional listener set through setServiceListener. Without a listener, storage and traffic
 * reports send nothing, and care config fields fall back to empty or false values. Traffic
 * reporting schedules ReportTrafficTask on ScheduleTimerExecutor, and each run calls back into
 * reportTrafficInfoVnnox.
 */
package nova.android.cloudconfiginfoservice.internal.impl

import android.content.Context
import java.util.concurrent.TimeUnit
import nova.android.cloudcomponent.external.api.ICareRequestApi
import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.cloudconfiginfoservice.external.api.ICloudConfigListener
import nova.android.cloudconfiginfoservice.external.api.ICloudConfigService
import nova.android.cloudconfiginfoservice.external.bean.CareReportConfigParam
import nova.android.cloudconfiginfoservice.external.bean.StorageInfoRequest
import nova.android.cloudconfiginfoservice.external.bean.TrafficConfigAbility
import nova.android.cloudconfiginfoservice.external.bean.Window
import nova.android.cloudconfiginfoservice.external.bean.Windows
import nova.android.cloudconfiginfoservice.internal.manager.TrafficInfoManager
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.bean.RecordTrafficBean
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.rotationcomponent.external.api.IRotationApi
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.versioncomponent.external.api.IVersionApi

class CloudConfigServiceImpl: ICloudConfigService {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("CloudConfigServiceImpl")
    /**
     * Name passed to the AbstractFutureTask constructor of the scheduled traffic task.
     */
    private val TASK_NAME = "ReportTraffic"
    /**
     * Interval in seconds, so 30*60 gives a 30 minute delay.
     */
    private val DEFAULT_RATE_TIME = 30*60*1L

    /**
     * The care API carries only the config report; the Vnnox API carries storage, window and
     * traffic reports.
     */
    lateinit var mCareReport: ICareRequestApi
    lateinit var mVnnoxReport: VnnoxRequestApi
    lateinit var mSystemInfo: ISystemUserInfoApi
    lateinit var mSystemKernelInfo: ISystemKernelInfoApi
    lateinit var mDb: ISharedPreference
    lateinit var mVersion: IVersionApi
    lateinit var mSoftSpace: ISoftSpace
    lateinit var rotationApi: IRotationApi

    init {
        // Injection happens at construction, not in init(context), so the overrides can use the
        // lateinit fields without init(context) being called first.
        NRouter.getInstance().inject(this)
    }

    override fun init(context: Context) {

    }

    override fun reportCareConfigInfo() {
        // The config is built synchronously on the caller's thread, then posted; success and error
        // are only logged, with no retry.
        val careConfig = makeCareConfigInfo()
        mLogger.debug("reportCareConfigInfo: careConfig = ${JsonUtil.toJsonString(careConfig)}")
        mCareReport.requestAsync(PATH_UPDATE_CONF, "post", careConfig, object : ResultListener<Int?> {
            override fun onSuccess(data: Int?) {
                mLogger.info("reportCareConfigInfo: onSuccess, data = $data")
            }

            override fun onError(errorCode: Int, errorDetail: String?) {
                mLogger.error("reportCareConfigInfo: onError, errorCode = $errorCode, errorDetail = $errorDetail")
            }
        })
    }


    override fun reportStorageToVnnox() {
        // Returns without sending a request when there is no listener or the listener supplies
        // null storage data.
        val data = listener?.getStorageSizeForVnnox() ?: return
        mLogger.debug("reportStorageToVnnox: data = ${JsonUtil.toJsonString(data)}")
        mVnnoxReport.requestAsync(PATH_REPORT_STORAGE, "post", StorageInfoRequest(data), object : ResultListener<Any?> {
            override fun onSuccess(data: Any?) {
                mLogger.info("reportStorageToVnnox: onSuccess, data = $data")
            }

            override fun onError(errorCode: Int, errorDetail: String?) {
                mLogger.error("reportStorageToVnnox: errorCode, errorCode = $errorCode, errorDetail = $errorDetail")
            }
        })
    }

    override fun reportWindowInfo() {
        // The flag is set before sending and cleared only in onSuccess, so a failed request leaves
        // isWindowNeedUpdate() returning true.
        saveWindowNeedUpdate(true)
        val window = getCurrentWindows()
        mVnnoxReport.requestAsync(PATH_UPDATE_WINDOW, "put", Windows(window) , object : ResultListener<Any?> {
            override fun onSuccess(data: Any?) {
                mLogger.info("reportWindow: success, window = ${window.toString()}")
                saveWindowNeedUpdate(false)
            }

            override fun onError(errorCode: Int, errorDetail: String?) {
                mLogger.error("reportWindow: errorCode: $errorCode, errorDetail: $errorDetail")
            }
        })
    }

    override fun getCurrentWindows(): List<Window> {
        // Always a single window, with its first argument fixed at 1, the soft-space screen size
        // and the current rotation degree.
        return listOf(Window(1, mSoftSpace.getScreenWidth(), mSoftSpace.getScreenHeight(), rotationApi.getRotationDegree()))
    }

    override fun isWindowNeedUpdate(): Boolean {
        return mDb.getBoolean(DB_WINDOW_UPDATE)
    }

    override fun saveWindowNeedUpdate(isNeed: Boolean) {
        mDb.saveBoolean(DB_WINDOW_UPDATE, isNeed)
    }

    /**
     * Fills a fresh CareReportConfigParam from the listener, soft space, system info and version
     * APIs; fields with no source keep their defaults.
     */
    private fun makeCareConfigInfo(): CareReportConfigParam {
        val config = CareReportConfigParam()
        // The identifier is split on "+", so "AA+SN01" gives mac "AA" and sn_num "SN01"; fewer
        // than two parts leave both unset, and parts after the second are ignored.
        listener?.getCareIdentifier()?.split("+")?.let {
            if (it.size < 2) null else it
        }?.also {
            config.mac = it[0]
            config.sn_num = it[1]
        }
        // Only the first LED display is used; a null or empty list goes to the run block, which
        // builds card_num from the receive card count instead.
        mSoftSpace.getLedDisplayInfoList()?.let {
            if (it.isEmpty()) null else it
        }?.get(0)?.also { led ->
            config.led_width = led.GetScreenSize().width().toDouble()
            config.led_height  = led.GetScreenSize().height().toDouble()
            // virtual mode types 135 and 136 count four points per pixel, others three
            val channelCount = when(led.getVirtualModeType()) {
                135,
                136 -> {
                    4
                }
                else -> 3
            }
            // Regions with connectIndex 0xFF are skipped; for example, two 128x64 regions with
            // type 135 add 2*128*64*4 = 65536 to PointCount, which accumulates onto its starting
            // value.
            led.getScanBoardRegionInfoList().forEach {
                if (it.connectIndex != 0xFF) {
                    config.PointCount += it.width*it.height*channelCount
                }
            }
            // For example, 8 scanners give "1+8+8".
            config.card_num = "1+${led.getScannerCount()}+${led.getScannerCount()}"
        } ?: kotlin.run {
            config.card_num = "1+${mSoftSpace.getReceiveCardCount()}+${mSoftSpace.getReceiveCardCount()}"
        }

        // Without a listener, both capabilities are reported as false.
        config.IsSupportAutoBrightness = listener?.isSupportAutoBrightness() ?: false
        config.IsSupportPointDetect = listener?.isSupportPointDetect() ?: false
        config.s_name =  mSystemInfo.aliasName
        config.led_address = mSystemInfo.registerAddress
        val taurusVersion = CareReportConfigParam.TaurusVersion()
        taurusVersion.software = mVersion.getSoftwareVersion()
        taurusVersion.os = mVersion.getOsVersionWithProductName()
        // A failure to read the FPGA version yields an empty string instead of aborting the whole
        // report.
        taurusVersion.firmwareVersion  = try {
            mVersion.getFPGAVersion()
        } catch (e: Exception) {
            ""
        }
        taurusVersion.hardwareVersion = mSystemKernelInfo.modelId.toString()
        taurusVersion.pcbVersion = mVersion.getPCBVersion()
        // This is empty when no listener is set.
        taurusVersion.terminalTimeZone = getTimeZone()
        config.taurusVersion = taurusVersion
        return config
    }

    override fun setServiceListener(listener: ICloudConfigListener?) {
        this@CloudConfigServiceImpl.listener = listener
    }

    override fun timedTaskReportTrafficInfoVnnox() {
        // Nothing is scheduled when there is no listener.
        listener?.let {
            // After a reboot, the stored traffic record has lastTotalSize reset to 0 and is saved
            // back before the rate is requested.
            if (it.isRebooted()) {
                mDb.getJsonBean(DB_TRAFFIC, RecordTrafficBean::class.java)?.also {
                    it.lastTotalSize = 0
                }.also {
                    mDb.saveJsonBean(DB_TRAFFIC, it)
                }
            }
            it.getReportTrafficAbility(object: ResultCallBack<TrafficConfigAbility?> {
                override fun onCallBack(data: TrafficConfigAbility?, statusCode: Short, errorDetail: String?) {
                    mLogger.info("timedTaskReportTrafficInfoVnnox data " + data)
                    var rateTime = DEFAULT_RATE_TIME
                    // A null ability or a reportRate of 0 or less keeps the default; for example,
                    // reportRate 600 reports every 600 seconds.
                    if (null!=data && data.reportRate > 0) {
                        rateTime = data.reportRate
                    }
                    mLogger.info("timedTaskReportTrafficInfoVnnox rateTime " + rateTime)
                    // The rate is scheduled in seconds as reported. Initial delay is 0, so the
                    // first report goes out immediately.
                    ScheduleTimerExecutor.scheduleWithFixedDelay(mReportTrafficTask, 0, rateTime, TimeUnit.SECONDS)
                }
            })
        }
    }

    /**
     * Shared by every report method; null turns off the storage and traffic reports and the
     * listener-derived config fields.
     */
    internal var listener: ICloudConfigListener? = null
    internal fun getTimeZone(): String {
        return listener?.getTimeZoneName() ?: ""
    }

    /**
     * Lazy, so every schedule call reuses one ReportTrafficTask instance.
     */
    private val mReportTrafficTask: ReportTrafficTask by lazy {
        ReportTrafficTask()
    }

    override fun reportTrafficInfoVnnox() {
        mLogger.info("enter reportTrafficInfoVnnox()")
        listener?.let {
            // The request body comes from TrafficInfoManager; the listener only decides whether a
            // report is sent.
            val trafficInfoRequest = TrafficInfoManager.getReportTrafficInfo()
            mVnnoxReport.requestAsync(PATH_REPORT_TRAFFIC, "post", trafficInfoRequest , object : ResultListener<Any?> {
                override fun onSuccess(data: Any?) {
                    mLogger.info("reportTrafficInfoVnnox: onSuccess, data = $data")
                }

                override fun onError(errorCode: Int, errorDetail: String?) {
                    mLogger.error("reportTrafficInfoVnnox: errorCode, errorCode = $errorCode, errorDetail = $errorDetail")
                }
            })
        }
    }

    /**
     * Inner, so execute() can reach the outer instance's reportTrafficInfoVnnox and its injected
     * Vnnox API.
     */
    inner class ReportTrafficTask() : ScheduleTimerExecutor.AbstractFutureTask(TASK_NAME) {
        override fun execute() {
            reportTrafficInfoVnnox()
        }
    }

    companion object {
        const val PATH_UPDATE_CONF = "api/index/updateConf"
        const val PATH_REPORT_STORAGE = "/Rest/reportMediaDisk"
        const val PATH_UPDATE_WINDOW = "/Rest/playerWindow"
        const val PATH_REPORT_TRAFFIC = "Rest/reportTraffic"
        /**
         * These are keys in mDb: a boolean window-update flag and a JSON RecordTrafficBean.
         */
        const val DB_WINDOW_UPDATE = "SCREEN_CONFIG_UPDATED"
        const val DB_TRAFFIC = "DB_TRAFFIC"
        const val MEDIA_DISK_TASK_TYPE = "MEDIA_DISK"
    }

}
