package nova.android.monitorcontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.monitorservice.external.api.IFanService
import nova.android.monitorservice.external.api.IMonitorReport
import nova.android.monitorservice.external.api.IMonitorService
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi

/**
 * Monitoring module: gives the monitor service its listener, runs the system fan on the platform
 * that has one, and reports the monitoring data to care while care is connected.
 */
class MonitorModule : BaseModule() {

    private val logger = LoggerManager.getRunningLogger("MonitorModule")

    lateinit var mMonitorReport: IMonitorReport
    lateinit var mFanApi: IFanService
    lateinit var mMonitorApi: IMonitorService
    lateinit var mSystemKernelInfo: ISystemKernelInfoApi

    /**
     * Fills the lateinit fields at construction. Reading one that injection left unset throws.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    override fun onCreate() {
        // The monitor service gets its listener first. An injection failure is logged inside and
        // does not stop the fan step.
        MonitorServiceController().initInjector()
        // A failure reading the platform or starting the fan is logged and does not end onCreate.
        try {
            // Only the RK3368 platform carries the system fan.
            if (DeviceType.RK3368.getDevice() == mSystemKernelInfo.platform) {
                mFanApi.setFanState(true)
            }
        } catch (e: Exception) {
            logger.error("onCreate: fan", e)
        }
    }

    fun onCareCreate() {
        logger.info("onCareCreate")
        // Paired with onCareDisconnected. Nothing here guards against repeated starts.
        mMonitorReport.startReportCareTask()
    }

    fun onCareDisconnected() {
        logger.info("onCareDisconnected")
        mMonitorReport.stopReportCareTask()
    }

    override fun onDestroy() {
    }
}
