/*
 * Turns collected monitoring data into a flat list of DataPoint key/value strings. makeCareData
 * adds one performance point, then runs a fixed chain of per-device builders for each screen, and
 * every builder appends to the same mutable list. Keys come from makeKey, which combines a device
 * type, a physical type and position bytes taken from device mappings. Most builders first write a
 * work-status point (physical type 6) and add detail points only when that status equals STATE_OK.
 * makeReceiverCareData is a separate entry point that wraps receiver infos in a temporary screen
 * and writes only version and model points.
 */
package nova.android.monitorservice.internal.contract

import java.util.UUID

import nova.android.diskcomponent.external.api.DiskApi
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.monitorservice.external.api.IMonitorService
import nova.android.monitorservice.external.bean.AllMonitorData
import nova.android.monitorservice.external.bean.DataPoint
import nova.android.monitorservice.external.bean.DeviceSearchMapping
import nova.android.monitorservice.external.bean.ScannerMonitorInfo
import nova.android.monitorservice.external.bean.ScreenMonitorData
import nova.android.monitorservice.external.bean.functioncardInfo.HumiditySensorMonitorInfo
import nova.android.monitorservice.external.bean.functioncardInfo.LightSensorMonitorInfo
import nova.android.monitorservice.external.bean.functioncardInfo.PeripheralMonitorBaseInfo
import nova.android.monitorservice.external.bean.functioncardInfo.TemperatureSensorMonitorInfo
import nova.android.monitorservice.internal.parse.MonitorConfigParser
import nova.android.monitorservice.internal.util.ConvetTools
import nova.android.monitorservice.internal.util.MonitorFinderTools
import nova.android.syssettingcomponent.external.api.ISysSettingFpgaApi
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.TimeUtil

object CareMonitorDataHandler {
    /**
     * Running logger, used only by makeReceiverInfoCardData to log its inputs.
     */
    private val mLogger = LoggerManager.getRunningLogger("CareMonitorDataHandler")
    /**
     * Builders compare devWorkStatus and deviceStatus with this value; any other status yields
     * only the status point and no detail points.
     */
    private const val STATE_OK = 0
    private const val STATE_ERROR = 1

    private const val MCU_VERSION_HEADER = "MCU：" // MCU版本头
    private const val FPGA_VERSION_HEADER = "FPGA：" // FPGA版本头

    // 设备映射列表转为位置字节：依次为设备类型、设备序号
    val getPosition: (List<DeviceSearchMapping>) -> MutableList<Byte> = { mappingList ->
        val pos = mutableListOf<Byte>()
        for (mapping in mappingList) {
            // Each mapping adds two bytes, type then index, so two mappings such as (1,3),(2,0)
            // give [1,3,2,0], which makeKey counts as two levels; toByte keeps only the low 8
            // bits, so 300 becomes 44.
            pos.add(mapping.devType.toByte())
            pos.add(mapping.devIndex.toByte())
        }
        pos
    }

    /**
     * Both lateinit fields are read by makePerformanceMonitorStatus, so makeCareData throws
     * UninitializedPropertyAccessException if they were not set first.
     */
    lateinit var diskApi: DiskApi
    lateinit var monitorApi: IMonitorService
    /**
     * Both are used only in makeReceiverInfoCardData and only through safe calls; if
     * mSysSettingFpgaApi is null on the TCC70 branch, the FPGA version becomes an empty string.
     */
    var mSysSettingFpgaApi: ISysSettingFpgaApi? = null
    var mSystemInfoApi: ISystemKernelInfoApi? = null


    /**
     * Object initialisation runs on first access, so this inject call happens before any builder
     * can run.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * Receiver redundancy points use "0" for a redundant pairing and "1" for none, the reverse
     * digits of the sender codes below.
     */
    private const val RECIVE_CARD_REDUNDANCY = "0"

    private const val RECIVE_CARD_UNREDUNDANCY = "1"

    /**
     * Compared with portProperty.toString(), so only portProperty 1 counts as a redundant sender
     * port.
     */
    private const val SEND_CARD_REDUNDANCY = "1"

    private const val SEND_CARD_UNREDUNDANCY = "0"

    /**
     * Values for sender port points (physical type 18): "2" whenever the sender has no screen,
     * whether or not the port works.
     */
    private const val STATUS_LINK = "0"

    private const val STATUS_UNLINK = "1"

    private const val STATUS_NO_WITH_SCREEN = "2"

    private const val INPUT_SOURCE_DVI = "DVI"

    private const val INPUT_SOURCE_HDMI = "HDMI"

    /**
     * Points come out in a fixed order: one performance point, then for each screen its sender,
     * receiver, function, distributor, monitor-card, smart-module and brightness groups.
     * Brightness keys carry no screen position, so several screens produce repeated brightness
     * keys.
     */
    fun makeCareData(monitorData: AllMonitorData): MutableList<DataPoint> {
        val careMonitorData = mutableListOf<DataPoint>()

        makePerformanceMonitorStatus(careMonitorData)
        monitorData.allScreenMonitorDataList.forEach {
            makeSenderCardData(it, careMonitorData)
            makeReceiverCardData(it, careMonitorData)
            makeFunctionCardData(it, careMonitorData)
            makeDistributorCardData(it, careMonitorData)
            makeMonitorCardData(it, careMonitorData)
            makeSmartModuleData(it, careMonitorData)
            makeBrightnessData(it, careMonitorData)
        }
        return careMonitorData
    }

    private fun makePerformanceMonitorStatus(careMonitorData: MutableList<DataPoint>) {
        // With isAppendPhysicalType false, only the single byte 1 is encoded, and 1/2 gives a
        // level count of 0.
        val key =
            makeKey(11,
                    10,
                    listOf(1.toByte()),
                    isAppendPhysicalType = false)
        // CPU usage, total memory and available memory are joined with "+", then "Internal
        // Memory:-total-free" from two separate getSdcardInfo calls.
        val value =
            "${monitorApi.cpuUsage}+${monitorApi.totalMemory}+${monitorApi.availMem}+Internal Memory:-${diskApi.getSdcardInfo().totalSize}-${diskApi.getSdcardInfo().freeSize}"
        careMonitorData.add(DataPoint(key, value))
    }

    /**
     * For each sender: a status point (2,6), then, only when that status is OK, the DVI state, DVI
     * rate, per-port link state, sources, timestamp and per-port redundancy.
     */
    internal fun makeSenderCardData(
        screenData: ScreenMonitorData,
        careMonitorData: MutableList<DataPoint>,
    ) {
        screenData.senderMonitorInfoList.forEach { senderMonitorInfo ->
            val pos = getPosition(senderMonitorInfo.devMappingList)

            var key = makeKey(2, 6, pos)
            careMonitorData.add(DataPoint(key, senderMonitorInfo.devWorkStatus.toString()))
            if (senderMonitorInfo.devWorkStatus == STATE_OK) {
                key = makeKey(2, 7, pos)
                // Encodes a connected DVI as 0 and a disconnected one as 1.
                careMonitorData.add(DataPoint(key, (if (senderMonitorInfo.isDVIConnected) 0 else 1).toString()))

                key = makeKey(2, 8, pos)
                careMonitorData.add(DataPoint(key, senderMonitorInfo.dviRate.toString()))

                // Port positions are built from fixed 0,0 plus the port index, not from the
                // sender's own devMappingList.
                senderMonitorInfo.portStateBeanList?.forEach {
                    val portPos = getPosition(
                        MonitorFinderTools.getPortOfSenderMapping(0, 0, it.portIndex)
                    )
                    key = makeKey(2, 18, portPos)
                    val status = if (senderMonitorInfo.isWithScreen) {
                        if (it.isWorking) STATUS_LINK else STATUS_UNLINK
                    } else {
                        STATUS_NO_WITH_SCREEN
                    }
                    careMonitorData.add(DataPoint(key, status))
                }

                // The sources point is written only for a non-null, non-empty string.
                if (!senderMonitorInfo.sourcesInAndOut.isNullOrEmpty()) {
                    key = makeKey(2, 21, pos)
                    careMonitorData.add(DataPoint(key, senderMonitorInfo.sourcesInAndOut))
                }

                key = makeKey(2, 22, pos)
                // Timestamp of when this point was built, using TimeUtil's current time.
                careMonitorData.add(DataPoint(key, TimeUtil.getCurrentTime()))

                senderMonitorInfo.portStateBeanList.forEach {
                    val portPos = getPosition(
                        MonitorFinderTools.getPortOfSenderMapping(0, 0, it.portIndex)
                    )
                    key = makeKey(2, 12, portPos)
                    // "1" needs both a redundant property and a working port; for example
                    // portProperty 1 with isWorking false gives "0".
                    val value = if (it.portProperty.toString() == SEND_CARD_REDUNDANCY && it.isWorking)
                        "1" else "0"
                    careMonitorData.add(DataPoint(key, value))

                }
            }
        }
    }

    /**
     * For each receiver: a status point (5,6), then, only when OK, temperature (5,1), voltage
     * (5,0) and a redundancy point (5,19) judged against the first sender's ports.
     */
    internal fun makeReceiverCardData(
        screenData: ScreenMonitorData,
        careMonitorData: MutableList<DataPoint>,
    ) {
        // Null when the screen has no senders, so the redundancy check below then falls through to
        // RECIVE_CARD_REDUNDANCY.
        val senderPortStates = screenData.takeUnless { it.senderMonitorInfoList.isNullOrEmpty() }?.senderMonitorInfoList?.get(0)?.portStateBeanList
        screenData.scannerMonitorInfoList?.forEach { scannerMonitorInfo ->
            var key: String
            val pos = getPosition(scannerMonitorInfo.devMappingList)

            key = makeKey(5, 6, pos)
            careMonitorData.add(DataPoint(key, scannerMonitorInfo.devWorkStatus.toString()))
            if (scannerMonitorInfo.devWorkStatus == STATE_OK) {
                key = makeKey(5, 1, pos)
                // The received temperature value is written as-is with toString.
                careMonitorData.add(DataPoint(key, scannerMonitorInfo.temprature.toString()))

                key = makeKey(5, 0, pos)
                careMonitorData.add(DataPoint(key, scannerMonitorInfo.voltage.toString()))

                key = makeKey(5, 19, pos)
                var slavePortIndex: Byte = 0xff.toByte()
                // The redundancy point is written only when the first sender has a non-null
                // redundancyInfo list; otherwise this receiver gets no (5,19) point.
                screenData.takeUnless { it.senderMonitorInfoList.isNullOrEmpty() }?.senderMonitorInfoList?.get(0)
                    ?.redundancyInfo?.let { redundancyInfoList ->
                        redundancyInfoList.forEach {
                            // Compared as Int with the receiver's port; if several entries match,
                            // the last one's slave port is kept.
                            if (it.masterPortIndex.toInt() == scannerMonitorInfo.portIndex) {
                                slavePortIndex = it.slavePortIndex
                            }
                        }

                        // The port is reported unredundant only when sender ports are known and
                        // none of them is the paired slave port with portProperty 1 that is
                        // working. If no master matches, slavePortIndex stays 0xff, which becomes -1 after
                        // toInt(), so no port can match.
                        if (!senderPortStates.isNullOrEmpty() && senderPortStates.none { i -> i.portIndex == slavePortIndex.toInt() && i.portProperty == 1 && i.isWorking }) {
                            careMonitorData.add(DataPoint(key, RECIVE_CARD_UNREDUNDANCY))
                        } else {
                            careMonitorData.add(DataPoint(key, RECIVE_CARD_REDUNDANCY))
                        }
                    }
            }
        }
    }

    /**
     * For each receiver: an FPGA version point (5,15,value 1), an MCU version point (5,15,value 0)
     * except on TCC70, a model point (5,16) and a remarks version point (5,24).
     */
    @Throws(NovaTimeoutException::class)
    internal fun makeReceiverInfoCardData(
        screenData: ScreenMonitorData,
        careMonitorData: MutableList<DataPoint>,
    ) {
        mLogger.info("makeReceiverCardData screenData = {} ,careMonitorData = {} , reds = {} ", screenData, careMonitorData)
        screenData.scannerMonitorInfoList.forEach { scannerMonitorInfo ->
            var key: String
            val pos = getPosition(scannerMonitorInfo.devMappingList)

            val fgpaVersion: String
            // Stays null only on the TCC70 branch, which never writes the MCU point.
            var mcuVersion: String? = null
            val model: String?

            if (DeviceType.TCC70.device == mSystemInfoApi?.productNameForInside) {
                // On TCC70 the FPGA version comes from the system-setting API instead of the
                // receiver's reported hardware info.
                fgpaVersion = mSysSettingFpgaApi?.getFpgaInfo()?.versionName ?: ""
            } else {
                fgpaVersion = scannerMonitorInfo.fpgaHardwareVersionInfo
                mcuVersion = scannerMonitorInfo.mcuHardwareVersionInfo
            }

            // The value argument separates FPGA (1) from MCU (0) under the same physical type 15;
            // for example pos [5,0] becomes [5,0,15,1] with level 2.
            key = makeKey(5,
                          15,
                          pos,
                          value = 1)
            careMonitorData.add(DataPoint(key, "$FPGA_VERSION_HEADER$fgpaVersion"))

            if (DeviceType.TCC70.device == mSystemInfoApi?.productNameForInside) {
                // On TCC70 the model comes from the system info modelId and is null when that API
                // is null.
                model = mSystemInfoApi?.modelId?.toString()
            } else {
                key = makeKey(5,
                              15,
                              pos,
                              value = 0)
                careMonitorData.add(DataPoint(key, "$MCU_VERSION_HEADER$mcuVersion"))
                model = scannerMonitorInfo.hardwareDeviceodel.toString()
            }

            key = makeKey(5, 16, pos)
            careMonitorData.add(DataPoint(key, model))

            key = makeKey(5, 24, pos)
            // The remarks version string is written under physical type 24 without any header.
            careMonitorData.add(DataPoint(key, scannerMonitorInfo.remarksVersionInfo))
        }
    }

    /**
     * For each function card: a status point (10,6); when OK, each non-null peripheral whose own
     * status is OK adds one reading chosen by its type.
     */
    private fun makeFunctionCardData(
        screenData: ScreenMonitorData,
        careMonitorData: MutableList<DataPoint>,
    ) {
        screenData.functionCardMonitorInfoList?.forEach { functionCardInfo ->

            val pos = getPosition(functionCardInfo.devMappingList)
            var key = makeKey(10, 6, pos)
            careMonitorData.add(DataPoint(key, functionCardInfo.devWorkStatus.toString()))

            if (functionCardInfo.devWorkStatus == STATE_OK) {
                functionCardInfo.peripheraMap?.forEach { mutableEntry ->
                    val value: PeripheralMonitorBaseInfo? = mutableEntry.value
                    if (value != null && value.deviceStatus == STATE_OK) {

                        when (value) {
                            is LightSensorMonitorInfo -> {
                                // The peripheral map key becomes the value byte, so several
                                // sensors of one kind on the same card get distinct keys; other
                                // peripheral types add nothing.
                                key = makeKey(10,
                                              3,
                                              pos,
                                              value = mutableEntry.key)
                                careMonitorData.add(DataPoint(key, value.lux.toString()))
                            }

                            is TemperatureSensorMonitorInfo -> {
                                key =
                                    makeKey(10,
                                            1,
                                            pos,
                                            value = mutableEntry.key)
                                careMonitorData.add(DataPoint(key, value.temprature.toString()))
                            }

                            is HumiditySensorMonitorInfo -> {
                                key = makeKey(10,
                                              2,
                                              pos,
                                              value = mutableEntry.key)
                                careMonitorData.add(DataPoint(key, value.humidity.toString()))
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Distributors write only their work status (4,6), with no detail points.
     */
    private fun makeDistributorCardData(
        screenData: ScreenMonitorData,
        careMonitorData: MutableList<DataPoint>,
    ) {
        screenData.deconcentratorMonitorInfoList.forEach { deconcentratorMonitorInfo ->
            val pos = getPosition(deconcentratorMonitorInfo.devMappingList)

            val spliterKey = makeKey(4, 6, pos)
            careMonitorData.add(DataPoint(spliterKey, deconcentratorMonitorInfo.devWorkStatus.toString()))
        }
    }

    /**
     * For each monitor card: a status point (6,6); details are written only when the status is OK
     * and connectMonitorType() returns 1, and each reading only when its isUpdate flag is set.
     */
    private fun makeMonitorCardData(
        screenData: ScreenMonitorData,
        careMonitorData: MutableList<DataPoint>,
    ) {
        screenData.monitorCardMonitorInfoList?.forEach { monitorCardInfo ->
            val pos = getPosition(monitorCardInfo.devMappingList)

            var key = makeKey(6, 6, pos)
            careMonitorData.add(DataPoint(key, monitorCardInfo.devWorkStatus.toString()))

            if (monitorCardInfo.devWorkStatus == STATE_OK) {
                if (MonitorConfigParser.connectMonitorType() == 1) { //设备为智能模块时不执行
                    monitorCardInfo.humidityUpdateInfo.takeIf { it.isUpdate }?.let {
                        key = makeKey(6, 2, pos)
                        careMonitorData.add(DataPoint(key, it.humidity.toString()))
                    }

                    monitorCardInfo.cabinDoorUpdateInfo.takeIf { it.isUpdate }?.let { cabinDoorUpdateInfo ->
                        key = makeKey(6, 9, pos)
                        // An open cabin door is written as 1 and a closed one as 0.
                        careMonitorData.add(DataPoint(key, (if (cabinDoorUpdateInfo.isDoorOpen) 1 else 0).toString()))
                    }

                    monitorCardInfo.smokeUpdateInfo.takeIf { it.isUpdate }?.let {
                        key = makeKey(6, 5, pos)
                        // Detected smoke is written as 1, otherwise 0.
                        careMonitorData.add(DataPoint(key, (if (it.smoke) 1 else 0).toString()))
                    }

                    monitorCardInfo.temperatureUpdateInfo.takeIf { it.isUpdate }?.let {
                        key = makeKey(6, 1, pos)
                        careMonitorData.add(DataPoint(key, it.temprature.toString()))
                    }

                    monitorCardInfo.socketCableUpdateInfo?.takeIf { it.isUpdate }?.let {
                        key = makeKey(6, 11, pos)
                        careMonitorData.add(DataPoint(key, monitorCardInfo.socketCableUpdateInfo.isMonitorCardSocketCableStatusOK.toString()))
                    }

                    // Each power entry key becomes the value byte, so entry key 2 yields
                    // makeKey(6,0,pos,2); fan entries below follow the same rule.
                    monitorCardInfo.powerUpdateInfo?.takeIf { it.isUpdate }?.let {
                        it.powerMonitorInfoCollection?.forEach { entry ->
                            key = makeKey(6, 0, pos, value = entry.key)
                            careMonitorData.add(DataPoint(key, entry.value.toString()))
                        }
                    }

                    monitorCardInfo.fansUpdateInfo?.takeIf { it.isUpdate }?.let {
                        it.fansMonitorInfoCollection?.forEach { entry ->
                            key = makeKey(6, 4, pos, value = entry.key)
                            careMonitorData.add(DataPoint(key, entry.value.toString()))
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only when connectMonitorType() returns 2, so a screen never gets both this output and
     * the monitor-card details above. Unlike the other builders, it does not check the monitor
     * card's work status.
     */
    private fun makeSmartModuleData(
        screenData: ScreenMonitorData,
        careMonitorData: MutableList<DataPoint>,
    ) {
        if (MonitorConfigParser.connectMonitorType() != 2) {
            return
        }

        screenData.monitorCardMonitorInfoList?.forEach { monitorCardInfo ->
            monitorCardInfo.moduleUpdateInfo?.takeIf { it.isUpdate }?.let {
                it.moduleMonitorInfoCollection?.forEach { entry ->
                    val info = entry.value
                    // Recomputed for every module because the row and column bytes are appended to
                    // the list, and getPosition returns a new list each call.
                    val pos = getPosition(monitorCardInfo.devMappingList)
                    // 追加模组所在的行、列
                    pos.add(13.toByte())
                    pos.add(info.rowIndex.toByte())
                    pos.add(14.toByte())
                    pos.add(info.colIndex.toByte())

                    var key = makeKey(12, 6, pos)
                    careMonitorData.add(DataPoint(key, info.deviceWorkStatus.toString()))

                    // For an OK module: work time (12,14), temperature (12,1) and voltage (12,0).
                    if (info.deviceWorkStatus == STATE_OK) {
                        key = makeKey(12, 14, pos)
                        careMonitorData.add(DataPoint(key, info.workTime.toString()))

                        key = makeKey(12, 1, pos)
                        careMonitorData.add(DataPoint(key, info.temperature.toString()))

                        key = makeKey(12, 0, pos)
                        careMonitorData.add(DataPoint(key, info.voltage.toString()))
                    }
                }
            }

            // Socket cable points use each entry's own mapping and are written whether or not
            // moduleUpdateInfo is marked updated.
            monitorCardInfo.socketCableUpdateInfo.socketCableMonitorInfoList?.forEach { info ->
                val pos = getPosition(info.devMappingList)
                val key = makeKey(12, 11, pos)
                careMonitorData.add(DataPoint(key, info.isSocketCableStatusOK.toString()))
            }
        }
    }

    /**
     * Uses only the first auto-read result; with a null or empty list it returns without adding
     * anything.
     */
    private fun makeBrightnessData(
        screenData: ScreenMonitorData,
        careMonitorData: MutableList<DataPoint>,
    ) {
        val info = screenData.autoReadResultDataList?.takeIf { it.isNotEmpty() }?.first() ?: return

        val pos = listOf(1.toByte())
        val key1 = makeKey(1,
                           3,
                           pos,
                           isAppendPhysicalType = false)
        // A failed read still writes a point, with -1 as its value.
        val dataPoint1 =
            if (info.AutoBrightInfo.isSucceed) DataPoint(key1, info.AutoBrightInfo.brightValue.toString())
            else DataPoint(key1, (-1).toString())


        val key2 = makeKey(1,
                           13,
                           pos,
                           isAppendPhysicalType = false)
        val dataPoint2 =
            if (info.AutoSensorInfo.isSucceed) DataPoint(key2, info.AutoSensorInfo.sensorValue.toString())
            else DataPoint(key2, (-1).toString())

        // The brightness point (1,3) always comes before the sensor point (1,13).
        careMonitorData.add(dataPoint1)
        careMonitorData.add(dataPoint2)
    }

    // 键格式：设备类型|物理类型|位置层数|位置字节
    private fun makeKey(
        deviceType: Int,
        physicalType: Int,
        position: List<Byte>,
        value: Int = 0,
        isAppendPhysicalType: Boolean = true,
    ): String {
        // Copies the position, so callers can reuse one pos list across many makeKey calls without
        // it growing.
        val pos = position.toMutableList()
        // This adds one more level, for example pos [2,0] with (5,6) becomes [2,0,6,0] with level
        // 2.
        if (isAppendPhysicalType) {
            pos.add(physicalType.toByte())
            pos.add(value.toByte())
        }

        // The level count uses integer division, so an odd size rounds down: [1] gives 0.
        return "${ConvetTools.byteToHexStrX1(deviceType.toByte())}|" +
                "${ConvetTools.byteToHexStrX1(physicalType.toByte())}|" +
                "${ConvetTools.byteToHexStrX1((pos.size / 2).toByte())}|" +
                ConvetTools.byteToHexStrX2(pos.toTypedArray())
    }

    /**
     * 	接收卡
     */
    @Throws(NovaTimeoutException::class)
    fun makeReceiverCareData(screenData: List<ScannerMonitorInfo>): MutableList<DataPoint> {

        // Builds only version and model points, with no status points.
        val careMonitorData = mutableListOf<DataPoint>()

        // The receivers are wrapped in a new ScreenMonitorData built with a random UUID string so
        // that makeReceiverInfoCardData can take them.
        val screen = ScreenMonitorData(UUID.randomUUID().toString()).apply {
            scannerMonitorInfoList.addAll(screenData)
        }

        makeReceiverInfoCardData(screen, careMonitorData)

        return careMonitorData
    }
}
