/*
 * Turns hardware monitor beans (one sender-card bean and a list of receiver-card beans) into an
 * AllMonitorData snapshot that holds one ScreenMonitorData. convert drives the flow: it builds one
 * sender entry, then a scanner entry for each receiver. It also adds a monitor-card entry for each
 * receiver, built either from its MD bean or from its smart-module data, and last the brightness
 * and sensor readings taken from ServiceInjectorImpl.listener. Work status codes follow one
 * pattern throughout: 0 for working, 1 for not working or absent, and 2 for a monitor card whose
 * receiver is not working. Readings that are invalid or unavailable are stored as -255, and cable
 * states from both card kinds go through parseCableSignal.
 */
package nova.android.monitorservice.internal.contract

import java.util.UUID

import nova.android.exceptioncomponent.NovaException
import nova.android.hwmonitorcomponent.external.bean.MdBean
import nova.android.hwmonitorcomponent.external.bean.RdMonitorBean
import nova.android.hwmonitorcomponent.external.bean.SdMonitorBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.monitorservice.external.bean.AllMonitorData
import nova.android.monitorservice.external.bean.MonitorCardMonitorInfo
import nova.android.monitorservice.external.bean.ScannerMonitorInfo
import nova.android.monitorservice.external.bean.ScreenMonitorData
import nova.android.monitorservice.external.bean.SenderMonitorInfo
import nova.android.monitorservice.external.bean.autoresult.AutoGetBrightInfo
import nova.android.monitorservice.external.bean.autoresult.AutoGetSensorInfo
import nova.android.monitorservice.external.bean.autoresult.AutoReadResultData
import nova.android.monitorservice.external.bean.monitorcardInfo.MCDoorUpdateInfo
import nova.android.monitorservice.external.bean.monitorcardInfo.MCFansUpdateInfo
import nova.android.monitorservice.external.bean.monitorcardInfo.MCHumidityUpdateInfo
import nova.android.monitorservice.external.bean.monitorcardInfo.MCPowerUpdateInfo
import nova.android.monitorservice.external.bean.monitorcardInfo.MCSmokeUpdateInfo
import nova.android.monitorservice.external.bean.monitorcardInfo.MCSocketCableUpdateInfo
import nova.android.monitorservice.external.bean.monitorcardInfo.MCTemperatureUpdateInfo
import nova.android.monitorservice.external.bean.monitorcardInfo.ModuleUpdateInfo
import nova.android.monitorservice.internal.impl.ServiceInjectorImpl
import nova.android.monitorservice.internal.parse.ModuleRowLineParser
import nova.android.monitorservice.internal.parse.RowLineParser
import nova.android.monitorservice.internal.util.MonitorFinderTools

/**
 * The class is open, and convert, convertMonitorCardData, convertSmartModuleData, mdFanStatus and
 * mdPowerStatus are open too, so a subclass can replace any single conversion step while keeping
 * the rest of convert's flow.
 */
open class MonitorDataConverter {

    companion object {
        /**
         * Stored as -255f in float readings and as -255 after toInt() for brightness and sensor
         * values; because it is negative, the `>= 0` checks in convertSmartBrightnessData treat it
         * as a failed read.
         */
        const val INVALID_VALUE: Float = -255f
    }

    private val mLogger = LoggerManager.getRunningLogger("MonitorDataConverter")


    /**
     * 屏幕数据+智能控制器数据
     */
    open fun convert(
        sdMonitorBean: SdMonitorBean,
        rdMonitorList: List<RdMonitorBean>
    ): AllMonitorData {
        // Each call builds a fresh snapshot, and the random UUID below means two conversions of
        // the same hardware never share a screen id.
        val allMonitorData = AllMonitorData()
        val screenMonitorData = ScreenMonitorData(
            UUID.randomUUID().toString()
        )
        screenMonitorData.senderMonitorInfoList.add(convertSenderCardData(sdMonitorBean))
        // Scanner entries keep the order of rdMonitorList, one per bean. Monitor-card entries can
        // be fewer, since only receivers with an MD or a smart module add one. When both flags are
        // set, the MD branch wins and the smart module is ignored.
        for (rdMonitor in rdMonitorList) {
            screenMonitorData.scannerMonitorInfoList.add(convertReceiverCardData(rdMonitor))
            if (rdMonitor.isMdExist) {
                convertMonitorCardData(rdMonitor)?.let {
                    screenMonitorData.monitorCardMonitorInfoList.add(it)
                }
            } else if (rdMonitor.isSmartModuleExist) {
                convertSmartModuleData(rdMonitor)?.let {
                    screenMonitorData.monitorCardMonitorInfoList.add(it)
                }
            }
        }
        // Brightness and sensor values are read once per convert call, not once per receiver, and
        // the result always holds exactly one entry.
        val list = convertSmartBrightnessData()
        screenMonitorData.autoReadResultDataList.addAll(list)
        allMonitorData.allScreenMonitorDataList.add(screenMonitorData)
        return allMonitorData
    }

    fun convertSenderCardData(sdMonitorBean: SdMonitorBean): SenderMonitorInfo {
        val senderMonitorInfo = SenderMonitorInfo()
        senderMonitorInfo.setDVIRate(sdMonitorBean.mDVIRate)
        senderMonitorInfo.isDVIConnected = sdMonitorBean.isDVIConnected
        // The boolean is inverted into a status code: a working sender gives 0, otherwise 1.
        senderMonitorInfo.devWorkStatus = if (sdMonitorBean.isWorkedStatus) 0 else 1
        senderMonitorInfo.portStateBeanList = sdMonitorBean.portStateBeanList
        senderMonitorInfo.withScreen = sdMonitorBean.withScreen
        // One port entry is built per port state, in the same order. isRedundant is true only when
        // portProperty equals 1, so any other value counts as non-redundant.
        senderMonitorInfo.reduPortOfSenderList = sdMonitorBean.portStateBeanList.map {
            SenderMonitorInfo.PortOfSenderMonitorInfo().apply {
                this.devMappingList = MonitorFinderTools.getPortOfSenderMapping(
                    0, 0, it.portIndex
                )
                this.isRedundant = it.portProperty == 1
                this.devWorkStatus = if (it.isWorking) 0 else 1
            }
        }
        senderMonitorInfo.devMappingList = MonitorFinderTools.getSenderSearchMapping(0, 0)
        senderMonitorInfo.redundancyInfo = sdMonitorBean.redundancyInfos
        senderMonitorInfo.sourcesInAndOut = sdMonitorBean.sourcesInAndOut
        return senderMonitorInfo
    }

    /**
     * Temperature and voltage fall back to -255 independently. For example, a valid temperature
     * with an invalid voltage keeps the real temperature and stores -255 only for voltage.
     */
    fun convertReceiverCardData(rdMonitor: RdMonitorBean): ScannerMonitorInfo {
        val scannerMonitorInfo = ScannerMonitorInfo()
        scannerMonitorInfo.devWorkStatus = if (rdMonitor.isWorkedStatus) 0 else 1
        scannerMonitorInfo.devMappingList = MonitorFinderTools.getScannerSearchMapping(
            0,
            0,
            rdMonitor.portIndex.toInt(),
            rdMonitor.connectedIndex.toInt()
        )
        scannerMonitorInfo.temprature =
            if (rdMonitor.scanCardTemp.isValid) rdMonitor.scanCardTemp.value
            else INVALID_VALUE

        scannerMonitorInfo.voltage =
            if (rdMonitor.scanCardVoltage.isValid) rdMonitor.scanCardVoltage.value
            else INVALID_VALUE
        scannerMonitorInfo.remarksVersionInfo = rdMonitor.remarksVersionInfo
        scannerMonitorInfo.fpgaHardwareVersionInfo = rdMonitor.fpgaHardwareVersionInfo
        scannerMonitorInfo.mcuHardwareVersionInfo = rdMonitor.mcuHardwareVersionInfo
        scannerMonitorInfo.hardwareDeviceodel = rdMonitor.hardwareDeviceodel
        scannerMonitorInfo.portIndex = rdMonitor.portIndex.toInt()
        scannerMonitorInfo.connectIndex = rdMonitor.connectedIndex.toInt()
        return scannerMonitorInfo
    }

    /**
     * The checks run in order, so a receiver that is not working gives status 2 even when
     * isMdExist is true. When the MD exists but mdBean is null, the status stays 0 and every
     * update info keeps its default; only a log line marks the gap.
     */
    open fun convertMonitorCardData(rdMonitor: RdMonitorBean): MonitorCardMonitorInfo? {
        val monitorCardMonitorInfo = MonitorCardMonitorInfo()
        monitorCardMonitorInfo.devMappingList = MonitorFinderTools.getMonitorCardSearchMapping(
            0, 0, rdMonitor.portIndex.toInt(), rdMonitor.connectedIndex.toInt(), 0
        )
        // This check must come before the MD check, so that a dead receiver is reported as 2
        // rather than as a missing card.
        if (!rdMonitor.isWorkedStatus) {//run in scannerCard logic
            monitorCardMonitorInfo.devWorkStatus = 2
        } else if (!rdMonitor.isMdExist) {//not found monitorCard
            monitorCardMonitorInfo.devWorkStatus = 1
        } else {//md is Exist

            monitorCardMonitorInfo.devWorkStatus = 0
            val mdBean = rdMonitor.mdBean
            if (mdBean != null) {
                monitorCardMonitorInfo.apply {
                    cabinDoorUpdateInfo = mdDoorStatus(mdBean)
                    fansUpdateInfo = mdFanStatus(rdMonitor)
                    humidityUpdateInfo = mdHumidityStatus(mdBean)
                    powerUpdateInfo = mdPowerStatus(rdMonitor)
                    smokeUpdateInfo = mdSmokeStatus(mdBean)
                    temperatureUpdateInfo = mdTemperatureStatus(mdBean)
                    socketCableUpdateInfo = mdRowLineStatus(rdMonitor)
                }
            } else {
                mLogger.info("convertMonitorCardData: mdBean is null")
            }
        }
        return monitorCardMonitorInfo
    }

    /**
     * The device mapping here comes from the scanner search mapping, not the monitor-card mapping,
     * so it matches the receiver's own mapping. The status codes follow the same 2/1/0 order as
     * convertMonitorCardData. With moduleMonitorBeans null, the status is 0 but no module or cable
     * info is attached.
     */
    open fun convertSmartModuleData(rdMonitor: RdMonitorBean): MonitorCardMonitorInfo? {
        val monitorCardMonitorInfo = MonitorCardMonitorInfo()
        monitorCardMonitorInfo.devMappingList = MonitorFinderTools.getScannerSearchMapping(
            0, 0, rdMonitor.portIndex.toInt(), rdMonitor.connectedIndex.toInt()
        )
        if (!rdMonitor.isWorkedStatus) {//run in scannerCard logic
            monitorCardMonitorInfo.devWorkStatus = 2
        } else if (!rdMonitor.isSmartModuleExist) {//not found smart module
            monitorCardMonitorInfo.devWorkStatus = 1
        } else {//smart module is Exist
            monitorCardMonitorInfo.devWorkStatus = 0
            if (rdMonitor.moduleMonitorBeans != null) {
                monitorCardMonitorInfo.apply {
                    moduleUpdateInfo = smartModuleStatus(rdMonitor)
                    socketCableUpdateInfo = smartModuleRowLineStatus(rdMonitor)
                }
            }
        }
        return monitorCardMonitorInfo
    }

    /**
     * A null listener gives -255 through the elvis operator. A NovaException is logged and also
     * gives -255. Any other exception is not caught and propagates out of convert.
     */
    fun convertSmartBrightnessData(): List<AutoReadResultData> {
        val autoReadResultDataList: ArrayList<AutoReadResultData> = arrayListOf()
        AutoReadResultData().apply {
            this.AutoBrightInfo = AutoGetBrightInfo().apply {
                try {
                    brightValue = ServiceInjectorImpl.listener?.brightness
                        ?: INVALID_VALUE.toInt()
                } catch (e: NovaException) {
                    mLogger.error("convertSmartBrightnessData: ${e.message}")
                    brightValue = INVALID_VALUE.toInt()
                }
                // isSucceed is false for any negative brightness, not only for the -255 sentinel.
                isSucceed = brightValue >= 0
            }

            this.AutoSensorInfo = AutoGetSensorInfo().apply {
                // A missing listener, or a NovaException thrown while reading the environment
                // brightness, gives -255.
                try {
                    sensorValue = ServiceInjectorImpl.listener?.environmentBrightness ?: INVALID_VALUE.toInt()
                } catch (e: NovaException) {
                    mLogger.error("convertSmartBrightnessData: ${e.message}")
                    sensorValue = INVALID_VALUE.toInt()
                }
                // Same rule as for brightness: any negative sensor value marks the read as failed.
                isSucceed = sensorValue >= 0
            }
            autoReadResultDataList.add(this)
        }
        return autoReadResultDataList
    }

    private fun mdDoorStatus(mdBean: MdBean): MCDoorUpdateInfo {
        val mcDoorUpdateInfo = MCDoorUpdateInfo()
        // The door is reported open when bit 0 of generalStatus is set. For example, generalStatus
        // 5 (binary 101) means open and 4 (binary 100) means closed; the other bits are ignored
        // here.
        mcDoorUpdateInfo.isDoorOpen = (mdBean.generalStatus and 1) != 0
        return mcDoorUpdateInfo
    }

    open fun mdFanStatus(rdMonitor: RdMonitorBean): MCFansUpdateInfo {
        val mcFansUpdateInfo = MCFansUpdateInfo()
        // Each fan speed is stored under its array index, and toInt() truncates toward zero, so
        // 1200.7 becomes 1200. A null speed array leaves the collection empty.
        rdMonitor.mdBean.monitorCardFanSpeeds?.forEachIndexed() { index, fl ->
            mcFansUpdateInfo.fansMonitorInfoCollection[index] = (fl.toInt())/1
        }
        return mcFansUpdateInfo
    }

    private fun mdHumidityStatus(mdBean: MdBean): MCHumidityUpdateInfo {
        val mcHumidityUpdateInfo = MCHumidityUpdateInfo()
        mcHumidityUpdateInfo.humidity = mdBean.monitorCardHumidity
        return mcHumidityUpdateInfo
    }

    open fun mdPowerStatus(rdMonitor: RdMonitorBean): MCPowerUpdateInfo {
        val mcPowerUpdateInfo = MCPowerUpdateInfo()
        // Slot 0 holds the card's own voltage and the listed voltages shift up by one. For
        // example, voltages [5.0, 12.0] land in slots 1 and 2. A null mdBean puts null into slot
        // 0.
        mcPowerUpdateInfo.powerMonitorInfoCollection[0] =
            rdMonitor.mdBean?.monitorCardSelfVoltage /*电源索引从0开始*/
        rdMonitor.mdBean?.monitorCardVoltages?.forEachIndexed() { index, fl ->
            mcPowerUpdateInfo.powerMonitorInfoCollection[index + 1] = fl
        }
        return mcPowerUpdateInfo
    }

    fun mdSmokeStatus(mdBean: MdBean): MCSmokeUpdateInfo {
        val mcSmokeUpdateInfo = MCSmokeUpdateInfo()
        mcSmokeUpdateInfo.smoke = mdBean.isSmokeWarn
        return mcSmokeUpdateInfo
    }

    private fun mdTemperatureStatus(mdBean: MdBean): MCTemperatureUpdateInfo {
        val mcTemperatureUpdateInfo = MCTemperatureUpdateInfo()
        mcTemperatureUpdateInfo.temprature = mdBean.monitorCardTemp
        return mcTemperatureUpdateInfo
    }

    /**
     * 读取到的是rdBean的线缆状态
     */
    private fun mdRowLineStatus(rdMonitor: RdMonitorBean): MCSocketCableUpdateInfo {
        val mcSocketCableUpdateInfo = MCSocketCableUpdateInfo()
        // Each parsed row becomes one SocketCableMonitorInfo, and the row's list index is passed
        // to the mapping as the row position.
        val socketRowList = RowLineParser().parseRowLine(rdMonitor, 0)
        socketRowList.forEachIndexed { index, socketRowLineBean ->
            val socketCableMonitorInfo = MCSocketCableUpdateInfo.SocketCableMonitorInfo()
            // The status is fixed at 0 whatever the signals are; failed lines show up only as
            // isCableOK false inside socketCableInfoMap.
            socketCableMonitorInfo.devWorkStatus = 0
            socketCableMonitorInfo.devMappingList =
                MonitorFinderTools.getSocketCableStatus(0, 0,
                    rdMonitor.portIndex.toInt(), rdMonitor.connectedIndex.toInt(), 0, index)
            // The row-level signals (ABCD, OE, LAT, DCLK, CTRL) are repeated for every data group
            // in the row, while the colour signals come from each group. Each group is keyed by
            // its index, and passing 0 as virtualType yields eight cable entries per group.
            socketRowLineBean.dataGroupList.forEachIndexed { index1, dataGroupBean ->
                socketCableMonitorInfo.socketCableInfoMap[index1] = parseCableSignal(
                    socketRowLineBean.isABCDSignalOk,
                    socketRowLineBean.isOESignalOk,
                    socketRowLineBean.isLATSignalOk,
                    socketRowLineBean.isDCLKSignalOk,
                    socketRowLineBean.isCTRLSignalOk,
                    dataGroupBean.isRedSignalOk,
                    dataGroupBean.isGreenSignalOk,
                    dataGroupBean.isBlueSignalOk,
                    dataGroupBean.isVRedSignalOk,0
                )
            }
            mcSocketCableUpdateInfo.socketCableMonitorInfoList.add(
                socketCableMonitorInfo
            )
        }
        return mcSocketCableUpdateInfo
    }

    private fun smartModuleStatus(rdMonitor: RdMonitorBean): ModuleUpdateInfo {
        val moduleUpdateInfo = ModuleUpdateInfo()
        // Modules are keyed by their list index. Position comes from the topology only when a
        // topology bean exists at that index; otherwise rowIndex, colIndex, busIndex and
        // flashIndex keep their defaults.
        rdMonitor.moduleMonitorBeans?.forEachIndexed { index, moduleMonitorBean ->
            moduleUpdateInfo.moduleMonitorInfoCollection[index] = ModuleUpdateInfo.ModuleStatus()
                .apply {
                    if ((rdMonitor.flashTopologyInfo.flashTopologyBeans != null) && (rdMonitor.flashTopologyInfo.flashTopologyBeans.size > index)) {
                        val flashBean = rdMonitor.flashTopologyInfo.flashTopologyBeans[index]
                        /**
                         * 根据灯板数量计算列值
                         */
                        val rowIndex = index.rem(rdMonitor.flashTopologyInfo.flashRows)
                        this.rowIndex = rowIndex
                        this.colIndex =
                            (index - rowIndex)/rdMonitor.flashTopologyInfo.flashRows

                        this.busIndex = flashBean.flashSerialNumOnThisBus
                        this.flashIndex = flashBean.serialNumOfThisBus
                    }
                    // When the module status is not OK, only deviceWorkStatus is set to 1;
                    // temperature, voltage and workTime stay at the ModuleStatus defaults instead
                    // of -255.
                    if (moduleMonitorBean.isModuleStatusOk) {
                        this.deviceWorkStatus = 0
                        this.temperature =
                            if (moduleMonitorBean.moduleTemp.isValid) moduleMonitorBean.moduleTemp.value
                            else INVALID_VALUE
                        this.voltage =
                            if (moduleMonitorBean.moduleVoltage.isValid) moduleMonitorBean.moduleVoltage.value
                            else INVALID_VALUE
                        this.workTime = moduleMonitorBean.workTime
                    } else {
                        this.deviceWorkStatus = 1
                    }
                }
        }
        return moduleUpdateInfo
    }

    private fun smartModuleRowLineStatus(rdMonitor: RdMonitorBean): MCSocketCableUpdateInfo {
        val mcSocketCableUpdateInfo = MCSocketCableUpdateInfo()

        // Unlike the MD path, every signal here, including the row-level ones, comes from each
        // module data group. The mapping also receives flashRows along with the row index.
        val socketRowList = ModuleRowLineParser().parseModuleRowLine(rdMonitor)
        socketRowList.forEachIndexed { index, moduleRowLineBean ->
            val socketCableMonitorInfo = MCSocketCableUpdateInfo.SocketCableMonitorInfo()
            socketCableMonitorInfo.devWorkStatus = 0
            socketCableMonitorInfo.devMappingList =
                MonitorFinderTools.getSmartModuleSearchMapping(
                    0,
                    0,
                    rdMonitor.portIndex.toInt(),
                    rdMonitor.connectedIndex.toInt(),
                    index, rdMonitor.flashTopologyInfo.flashRows
                )
            // A null moduleDataGroupBeans still adds the row, but with an empty
            // socketCableInfoMap.
            moduleRowLineBean.moduleDataGroupBeans?.forEachIndexed { index1, moduleDataGroupBean ->
                socketCableMonitorInfo.socketCableInfoMap[index1] = parseCableSignal(
                    moduleDataGroupBean.isABCDSignalOk,
                    moduleDataGroupBean.isOESignalOk,
                    moduleDataGroupBean.isLATSignalOk,
                    moduleDataGroupBean.isDCLKSignalOk,
                    moduleDataGroupBean.isCTRLSignalOk,
                    moduleDataGroupBean.isRedSignalOk,
                    moduleDataGroupBean.isGreenSignalOk,
                    moduleDataGroupBean.isBlueSignalOk,
                    moduleDataGroupBean.isVRedSignalOk,0
                )
            }
            mcSocketCableUpdateInfo.socketCableMonitorInfoList.add(
                socketCableMonitorInfo
            )
        }
        return mcSocketCableUpdateInfo
    }

    /**
     * 将各信号线的状态转换为线缆状态列表;
     * 仅当 virtualType 为 135 或 136 时才加入虚拟红线状态
     */
    private fun parseCableSignal(
        isABCDSignalOk: Boolean,
        isOESignalOk: Boolean,
        isLATSignalOk: Boolean,
        isDCLKSignalOk: Boolean,
        isCTRLSignalOk: Boolean,
        isRedSignalOk: Boolean,
        isGreenSignalOk: Boolean,
        isBlueSignalOk: Boolean,
        isVRedSignalOk: Boolean,
        virtualType:Int
    ): List<MCSocketCableUpdateInfo.SocketCableStatus> {

        // A local helper that builds one status object from a cable type code and its OK flag.
        fun getCable(cableType: Int, isCableOK: Boolean): MCSocketCableUpdateInfo.SocketCableStatus =
            MCSocketCableUpdateInfo.SocketCableStatus().also {
                it.cableType = cableType
                it.isCableOK = isCableOK
            }

        // The order is fixed as ABCD, GCLK, DCLK, Lat, OE, R, G, B, so a position in the list does
        // not equal its cableType value. Readers should match on cableType.
        val list = arrayListOf<MCSocketCableUpdateInfo.SocketCableStatus>()
        list.add(getCable(4, isABCDSignalOk))/**ABCD*/
        list.add(getCable(8, isCTRLSignalOk))/**GCLK*/
        list.add(getCable(7, isDCLKSignalOk ))/**DCLK*/
        list.add(getCable(5, isLATSignalOk))/**Lat*/
        list.add(getCable(6, isOESignalOk))/**OE*/
        list.add(getCable(0, isRedSignalOk))/**R*/
        list.add(getCable(1, isGreenSignalOk))/**G*/
        list.add(getCable(2, isBlueSignalOk))/**B*/
        // The V entry is appended last, which makes the list nine entries long instead of eight.
        if (virtualType == 135 || virtualType == 136) {
            list.add(getCable(3, isVRedSignalOk))/**V*/
        }
        return list
    }

}
