/*
 * Exposes the device's monitoring features as calls that each return a ResponseResult:
 * collection-period and hardware-connection config, CPU, memory and storage figures, sender and
 * receiver card data, receiver card temperatures, module layout and the auto-report switch. Most
 * calls hand off to the monitor service and wrap its result. All collaborators are lateinit fields
 * filled by NRouter injection in init. The receiver-card calls first require at least one LED
 * display in soft space and use only the first display's scan board region list.
 */
package nova.android.monitorcontroller

import nova.android.commonlibrary.bean.StateBean
import nova.android.commonlibrary.bean.ValueBean
import nova.android.configscreenservice.external.api.IConfigScreen
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.hardwarelibrary.external.api.IReceiverManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.monitorcontroller.bean.ScreenTempBean
import nova.android.monitorservice.external.api.IMonitorReport
import nova.android.monitorservice.external.api.IMonitorService
import nova.android.monitorservice.external.bean.ReceiveRegionInfo
import nova.android.monitorservice.external.bean.ScreenMonitorDataBaseReceive
import nova.android.monitorservice.external.bean.SendCardMonitorInfo
import nova.android.monitorservice.external.bean.SenderMonitorInfo
import nova.android.monitorservice.external.bean.config.MonitorCollectPeriodConfig
import nova.android.monitorservice.external.bean.config.MonitorHardwareConfig
import nova.android.softspacecomponent.external.api.ISoftSpace

/**
 * @Description:监控Controller层
 */
class MonitorLoController {
    /**
     * Logger tagged with the class's simple name, used to record switch changes and failed
     * temperature reads.
     */
    private val mLogger = LoggerManager.getRunningLogger(MonitorLoController::class.java.simpleName)

    /**
     * Preference key shared by getSwitchOfAutoReport and setSwitchOfAutoReport, so both must keep
     * using the same string.
     */
    private val AUTO_REPORT_SWITCH_KEY = "autoReportSwitchState"

    lateinit var sp: ISharedPreference

    lateinit var mSoftSpace: ISoftSpace

    lateinit var mReceiverManager: IReceiverManager

    lateinit var mMonitorService : IMonitorService

    lateinit var mMonitorReport : IMonitorReport

    lateinit var mConfigScreen : IConfigScreen

    init {
        // Fills the lateinit collaborators; reading any of them before injection has set it throws
        // UninitializedPropertyAccessException.
        NRouter.getInstance().inject(this)
    }

    /**
     * A null config is rejected by throwing, whereas setSwitchOfAutoReport returns an
     * invalidParams result for null input.
     */
    fun setMonitorPeriodConfig(periodConfig: MonitorCollectPeriodConfig?): ResponseResult {
        if (periodConfig == null) {
            throw NovaInvalidParamsException("setMonitorPeriodConfig is null")
        }
        mMonitorService.setMonitorPeriodConfig(periodConfig)
        return ResponseResult.success()
    }

    fun getMonitorPeriodConfig(): ResponseResult {
        return ResponseResult.success(mMonitorService.monitorPeriodConfig)
    }

    fun setMonitorConnectedConfig(config: MonitorHardwareConfig?): ResponseResult{
        if (config == null) {
            throw NovaInvalidParamsException("setMonitorConnectedConfig is null")
        }
        mMonitorService.setMonitorConnectedConfig(config)
        return ResponseResult.success()
    }

    fun getMonitorConnectConfig(): ResponseResult {
        return ResponseResult.success(mMonitorService.getMonitorConnectedConfig())
    }

    /**
     * The raw figure is wrapped in a ValueBean so the response carries an object rather than a
     * bare number.
     */
    fun getCpuUsage(): ResponseResult {
        val result = mMonitorService.getCpuUsage()
        return ResponseResult.success(ValueBean(result))
    }

    fun getCpuTemperature():ResponseResult {
        val temperature = mMonitorService.cpuTemperature
        return ResponseResult.success(ValueBean(temperature))
    }

    fun getAvailableMemory(): ResponseResult {
        val result = mMonitorService.getAvailableMemory()

        return ResponseResult.success(ValueBean(result))
    }

    /**
     * Unlike the CPU and memory calls, the storage result is passed on as returned, without a
     * ValueBean wrapper.
     */
    fun getStorageSize(): ResponseResult {
        var result = mMonitorService.getStorageSize()
        return ResponseResult.success(result)
    }

    fun getSenderCardMonitorData(): ResponseResult {
        // Builds a list wrapper that always holds exactly one sender entry, the single one the
        // service returns.
        var infoList = SendCardMonitorInfo()
        infoList.sendCardMonitorInfo = ArrayList<SenderMonitorInfo>()
        infoList.sendCardMonitorInfo.add(mMonitorService.getSenderCardMonitorData()) //现阶段只支持一个发送卡
        return ResponseResult.success(infoList)
    }

    /**
     * Throws when no display is configured; the first display's region list is returned without
     * checking whether it is null or empty.
     */
    fun getReceiverCardInfo(): ResponseResult {
        // 校验screen是否存在
        val ledDisplays = mSoftSpace.getLedDisplayInfoList()
        if (ledDisplays == null || ledDisplays.isEmpty()) {
            throw NovaException(2.toShort(), "ledDisplayInfoList is null, please config screen")
        }
        val data = ReceiveRegionInfo()
        //分发板
        data.receiveCardRegionInfo = mSoftSpace.getLedDisplayInfoList()[0].getScanBoardRegionInfoList() //只取第一个screen对应的分区信息
        return ResponseResult.success(data)
    }

    /**
     * The caller's receiveInfoList goes straight to the service; the display and board checks here
     * only guard existence and their results are not used further.
     */
    fun getReceiverCardMonitorData(receiveInfoList: ReceiveRegionInfo): ResponseResult {
        // 校验screen是否存在
        val ledDisplays = mSoftSpace.getLedDisplayInfoList()
        if (ledDisplays == null || ledDisplays.isEmpty()) {
            throw NovaException(2.toShort(), "ledDisplayInfoList is null, please config screen")
        }
        val screenBoardInfo = mSoftSpace.getLedDisplayInfoList()[0].getScanBoardRegionInfoList()
        // Also fails when the first display has no scan board regions, so the service is never
        // queried for an empty screen.
        if (screenBoardInfo == null || screenBoardInfo.isEmpty()) {
            throw NovaException(19.toShort(), "receive card is not exist")
        }
        //组装接收卡监控信息
        val receive = ScreenMonitorDataBaseReceive()
        //现阶段只支持一个屏幕
        receive.screenMonitorData = mMonitorService.getReceiverCardMonitorData(receiveInfoList)
        return ResponseResult.success(receive)
    }

    fun getReceiverCardTemperature(): ResponseResult {
        // 校验screen是否存在
        val ledDisplays = mSoftSpace.getLedDisplayInfoList()
        if (ledDisplays == null || ledDisplays.isEmpty()) {
            throw NovaException(2.toShort(), "ledDisplayInfoList is null, please config screen")
        }
        val screenBoardInfo = mSoftSpace.getLedDisplayInfoList()[0].getScanBoardRegionInfoList()
        if (screenBoardInfo == null || screenBoardInfo.isEmpty()) {
            throw NovaException(19.toShort(), "receive card is not exist")
        }

        // 下位机读temp
        val bean = ScreenTempBean()
        // Produces one ScanTempInfo per region in list order, so the output size always equals the
        // region count.
        val temps = mSoftSpace.getLedDisplayInfoList()[0].getScanBoardRegionInfoList().map {
            // Value kept when the sender index is marked invalid or the read throws, so callers
            // still get an entry for every region.
            var temp = -255
            // 无效的发送卡序号不读取温度
            if ((it.senderIndex.toInt() and 0xff) != 255)
            {
                try {
                    // Only NovaException is caught; any other exception from the read stops the
                    // whole mapping and leaves the call.
                    temp = mReceiverManager.getTempFromRd(it.portIndex, it.connectIndex.toShort())
                } catch (e: NovaException) {
                    // 此时读temp失败则temp传默认值-255
                    mLogger.error("getReceiverCardTemperature: ${e.message}")
                }
            }
            // Each entry is placed by its row and column in the screen, with the integer reading
            // turned into a float.
            ScreenTempBean.ScanTempInfo(it.rowIndexInScreen, it.colIndexInScreen, temp.toFloat())
        }
        bean.temps = temps
        return ResponseResult.success(bean)
    }

    fun getModulesLayoutData(): ResponseResult {
        var layoutInfo = mConfigScreen.getModulesInfo()
        return ResponseResult.success(layoutInfo)
    }

    fun getSwitchOfAutoReport(): ResponseResult {
        // Defaults to true, so auto-report counts as on until a state has been saved.
        val currentState = sp.getBoolean(AUTO_REPORT_SWITCH_KEY,true)
        return ResponseResult.success(StateBean(currentState))

    }

    fun setSwitchOfAutoReport(state: StateBean<Boolean>?): ResponseResult {
        if (state == null) {
            // Null input yields an invalidParams result rather than an exception, and nothing is
            // stored or started.
            return ResponseResult.invalidParams()
        }

        mLogger.info("setSwitchOfAutoReport state=${state.state}")
        // The state is stored before the task is started or stopped, so the saved value matches
        // the request even if the task call throws.
        sp.saveBoolean(AUTO_REPORT_SWITCH_KEY,state.state)
        if(state.state) {
            mLogger.info("startReportCareTask")
            mMonitorReport.startReportCareTask()
        } else {
            mLogger.info("stopReportCareTask")
            mMonitorReport.stopReportCareTask()
        }

        return ResponseResult.success()
    }

}
