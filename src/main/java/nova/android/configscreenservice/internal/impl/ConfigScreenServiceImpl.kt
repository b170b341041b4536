/*
 * Moves screen configuration between the soft-space store, a saved ScreenAttribute and the
 * receiver-card hardware, and posts the resulting layout to a remote endpoint through mReport.
 * Handy input goes from ScreenAttribute through convertToStandardLED or convertToComplexLED to
 * ScreenConfigManager.sendScreenInfoToHW. getScreenConfigFromHandy runs the reverse conversion
 * from the first soft-space display. Receive-card packages are unzipped inside RECV_CARD_FILE_DIR,
 * renamed after the device serial and pushed through IReceiverManager. Report methods build
 * topology, sender, redundancy and per-card module payloads and post them asynchronously, and
 * notifyPlayerChanged starts a delayed, repeated round of them. Every collaborator is a lateinit
 * field filled by NRouter injection in init, so injection has to finish before any method runs.
 */
package nova.android.configscreenservice.internal.impl

import android.content.Context
import android.graphics.Rect

import java.io.File

import kotlin.math.max

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import nova.android.cloudcomponent.external.api.ICareRequestApi
import nova.android.cloudcomponent.external.contract.RequestApi
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.configscreenservice.external.api.IConfigScreen
import nova.android.configscreenservice.external.api.IReceiveCardConfig
import nova.android.configscreenservice.external.bean.BoardBean
import nova.android.configscreenservice.external.bean.ModulesDataParam
import nova.android.configscreenservice.external.bean.ReceiveCardBean
import nova.android.configscreenservice.external.bean.ReceiveCardBeanAttribute
import nova.android.configscreenservice.external.bean.ScreenAttribute
import nova.android.configscreenservice.external.bean.ScreenAttribute.ScanInfo
import nova.android.configscreenservice.external.bean.ScreenAttributeInfos
import nova.android.configscreenservice.external.contract.IScreenConfigInjector
import nova.android.configscreenservice.internal.bean.ModuleParam
import nova.android.configscreenservice.internal.bean.RecieveModuleParam
import nova.android.configscreenservice.internal.bean.ReduItemParam
import nova.android.configscreenservice.internal.bean.ReduParam
import nova.android.configscreenservice.internal.bean.RegularParam
import nova.android.configscreenservice.internal.bean.ScreenDataParam
import nova.android.configscreenservice.internal.bean.ScreenParam
import nova.android.configscreenservice.internal.bean.SenderParam
import nova.android.configscreenservice.internal.bean.TopologyParam
import nova.android.configscreenservice.internal.bean.UnRegularParam
import nova.android.configscreenservice.internal.manager.ConfigScreenFileParser
import nova.android.configscreenservice.internal.manager.ScreenConfigManager
import nova.android.exceptioncomponent.NovaCheckException
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.hardwarelibrary.external.api.IReceiverManager
import nova.android.hwmonitorcomponent.external.bean.FlashTopologyBean
import nova.android.hwmonitorcomponent.external.bean.FlashTopologyInfoBean
import nova.android.hwmonitorcomponent.external.bean.RdParamBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.softspacecomponent.external.bean.HardwareDistribution.ComplexLEDDisplayInfo
import nova.android.softspacecomponent.external.bean.HardwareDistribution.ScanBoardRegionInfo
import nova.android.softspacecomponent.external.bean.HardwareDistribution.StandardLEDDisplayInfo
import nova.android.softspacecomponent.external.bean.ILEDDisplayInfo
import nova.android.softspacecomponent.external.bean.RedundancyInfo
import nova.android.syssettingcomponent.external.api.ISysSettingSoftSpace
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.ZipUtil

/**
 * Implements IConfigScreen. The object holds no state of its own apart from the injected services
 * and the optional injector set through setInjector.
 */
class ConfigScreenServiceImpl : IConfigScreen {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ConfigScreenServiceImpl")

    companion object {
        // Values for ScreenAttribute.screenSource; screenConfigCompleteFromLCT writes
        // CONFIG_SCREEN_LCT before saving the attribute.
        const val CONFIG_SCREEN_HANDY = 0
        const val CONFIG_SCREEN_LCT = 1

        // Log messages used by verifyModulesData and getRecieveModules to tell which check
        // rejected a modules report.
        const val PARAM_IS_EMPTY = "verifyModulesData parameter is empty"

        const val PARAM_CHECK_ERROR = "verifyModulesData parameter check error"

        const val PARAM_EXCEPTION_INFORMATION = "verifyModulesData data structure is abnormal"

        const val PARAM_NOT_IN_RANGE = "verifyModulesData not in range"

        const val PARAM_ILLEGAL = "verifyModulesData illegal cabinet type"
        
        const val REPORT_MODULES_SUCCESS = "reportModulesData success"
        const val REPORT_MODULES_ERROR = "reportModulesData error"
        
        const val REPORT_TOPOLOGY_SUCCESS = "reportTopologyData success"
        const val REPORT_TOPOLOGY_ERROR = "reportTopologyData error"
        
        const val REPORT_DATA = "reportModulesData requestAsync data"
        // Relative request paths passed to RequestApi.requestAsync together with the "post" method
        // string.
        const val PATH_TOPOLOGY_DATA = "api/index/topologyData"
        //Post module metadata to Care
        const val PATH_MODULES_DATA = "api/index/modulesData"
        
        const val NOT_READ_R_CARD = "没有读取到接收卡!!"

        // File holding the receive-card version info. checkSaveReceiveCardInfo writes it only when
        // it is absent, and screenConfigCompleteFromLCT deletes it on RK356X so that the next
        // check writes it again.
        const val rCardFilePath = "/syslog/logs/rcard_tools.json"
        

        // These are the values getModulesDataParam stores in RecieveModuleParam.ReceiveModuleType,
        // and the only ones verifyModulesData accepts.
        const val RECEIVE_CARD_RULE_BOX = 0  //rectangular case
        const val RECEIVE_CARD_SMART_MODULE = 1  //smart module
        const val RECEIVE_CARD_SHAPED_BOX = 2  //shaped box
        
        // Used both to pick the firmware entry inside a receive-card zip and to name the renamed
        // output file.
        const val BIN_SUFFIX = ".bin"
    }

    /**
     * Each lateinit service below must be set by NRouter injection; reading one that was never
     * injected throws UninitializedPropertyAccessException.
     */
    lateinit var receiveCardConfig: IReceiveCardConfig

    lateinit var mReport : ICareRequestApi

    lateinit var mKernelInfo : ISystemKernelInfoApi

    lateinit var mReceiverManager: IReceiverManager

    lateinit var mSysSettingSoftSpace: ISysSettingSoftSpace

    lateinit var mSoftSpace: ISoftSpace


    /**
     * Optional external hooks. Every use goes through ?., so without an injector the identifier,
     * player-size, window and extra report calls are skipped, and identifiers come out empty or
     * null.
     */
    var mIScreenConfigInjector: IScreenConfigInjector? = null


    init {
        // Fills the lateinit services above at construction time, which is why init(context) has
        // nothing left to do.
        NRouter.getInstance().inject(this)
    }




    override fun setInjector(injector: IScreenConfigInjector) {
        mIScreenConfigInjector = injector
    }

    /**
     * Handles the notice that LCT finished configuring the screen. The soft space is reloaded
     * first, so the redundancy conversion and the logged size read the new layout rather than
     * cached data.
     */
    override fun screenConfigCompleteFromLCT() {
        mSoftSpace.loadSoftSpace()
        mLogger.info("接收到LCT配屏通知: " +
                "screenWidth = ${mSoftSpace.screenWidth}, " +
                "screenHeight = ${mSoftSpace.screenHeight}")

        // Rewrites the master/slave flags of the kernel port config from the freshly loaded
        // redundancy list before the screen source is marked.
        convertRedundancyFromSoftSpaceToDb()
        // Marks the saved attribute as coming from LCT and saves it again. Only the source changes
        // here; the layout fields stay as ScreenConfigManager holds them.
        ScreenConfigManager.getInstance().apply {
            this.screenAttribute.apply {
                this.screenSource = CONFIG_SCREEN_LCT
            }.also {
                ScreenConfigManager.getInstance().saveScreenAttribute(it)
            }
        }

       // RK356X: drop the saved receive card info file after the screen is configured by LCT
       if (DeviceType.RK356X.device == mKernelInfo.platform) {
           val video = File(rCardFilePath)
           video.delete()
       }
    }

    /**
     * Refreshes the saved attribute from the first soft-space display and wraps it as a
     * one-element list. The attribute object held by ScreenConfigManager is modified in place, not
     * copied.
     */
    override fun getScreenConfigFromHandy(): ScreenAttributeInfos {
        val old = ScreenConfigManager.getInstance().screenAttribute
        val new = convertLedDisplayInfoToScreenAttribute(old)
        return ScreenAttributeInfos().apply {
            screenAttributes = listOf(new)
        }
    }

    /**
     * Precondition: screenInfoList is non-null and has at least one attribute; only the first is
     * used. A conversion error (NovaInvalidParamsException from the standard path) is thrown
     * before anything is sent or saved.
     */
    override fun setScreenConfigFromHandy(screenInfoList: ScreenAttributeInfos?): Rect? {
        var verifyRect:Rect? = null
        val screenAttribute = screenInfoList!!.screenAttributes[0]
        val newLedDisplayInfoList = convertToLedDisplayInfo(screenAttribute)
        // An empty conversion result becomes null, which skips sending to hardware and returns
        // null while still saving the attribute below.
        val ledDisplayInfoList = if (newLedDisplayInfoList.isNotEmpty()) newLedDisplayInfoList else null
        ledDisplayInfoList?.let {
            ScreenConfigManager.getInstance().sendScreenInfoToHW(it)
            // The returned rect starts at 0,0 and only carries the first display's size, not its
            // position on the screen.
            val screenSize = it[0].GetScreenSize()
            verifyRect = Rect(0, 0, screenSize.width(), screenSize.height())
        }
        ScreenConfigManager.getInstance().saveScreenAttribute(screenAttribute)
        return verifyRect
    }

    /**
     * Parses the file, sends every parsed display to hardware and returns the first display's
     * size. A null parse result or a null size gives the error log and a null return.
     */
    override fun setScreenConfigFromFile(filePath: String): Rect? {
        ConfigScreenFileParser.parseConfigScreenFile(filePath)?.second?.let { screenInfoList ->
            mLogger.debug("setScreenConfigFromFile: ${JsonUtil.toJsonString(screenInfoList)}")
            ScreenConfigManager.getInstance().sendScreenInfoToHW(screenInfoList)
           screenInfoList[0].GetScreenSize()?.let { return it }
        }

        mLogger.error("setScreenConfigFromFile: parse failed")
        return null
    }



    /**
     * 解压接收卡压缩包，改名后下发给接收卡
     */
    @Throws(NovaCheckException::class, NovaThirdProtocolRequestException::class, NovaTimeoutException::class)
    override fun setReceiverCardFile(receiveCardBean: ReceiveCardBean)  {
        // recvCardFilePath rejects a name that resolves outside the receive-card directory, so a
        // crafted fileName stops here before unzipping.
        val binFile = unzipReceiverCard(recvCardFilePath(receiveCardBean.fileName))
        // An empty path means the zip had no entries or no .bin entry, and that is turned into a
        // NovaException before any hardware call.
        binFile.ifEmpty { null } ?: throw NovaException(message = "setReceiverCardFile: file name is null")
        mReceiverManager.setRdParam(binFile)
    }
    
    
    /**
     * ScreenAttribute -> ILEDDisplayInfo list
     */
    private fun convertToLedDisplayInfo(screenAttribute: ScreenAttribute): List<ILEDDisplayInfo> {
        val ledDisplayInfoList = ArrayList<ILEDDisplayInfo>()
        if (screenAttribute.screenType == 2) {
            convertToComplexLED(screenAttribute,ledDisplayInfoList)
        } else {
            convertToStandardLED(screenAttribute,ledDisplayInfoList)
        }

        return ledDisplayInfoList
    }

    /**
     * Builds a complex display in which each scan board keeps the x/y it was given. Nothing is
     * added to the coordinates, which matches convertLedDisplayInfoToScreenAttribute copying
     * complex coordinates back unchanged.
     */
    private fun convertToComplexLED(screenAttribute: ScreenAttribute,ledDisplayInfoList: MutableList<ILEDDisplayInfo>) {
        val complexInfo = ComplexLEDDisplayInfo()

        // The screen position is taken from the first display already in soft space. When the soft
        // space has none, the new display keeps its default position.
        mSoftSpace.getLedDisplayInfoList()?.ifEmpty { null }?.let { oldLedDisplayInfoList ->
            oldLedDisplayInfoList[0].GetScreenPosition().let {
                complexInfo.SetScreenPosition(it)
            }
        }

        screenAttribute.scanInfos?.let { scanInfos ->
            for (newScanBord in scanInfos) {
                val tmpScanInfo = ScanBoardRegionInfo()

                // A portIndex of -1 is the only value treated as unassigned. Any other value is
                // stored as a byte on sender 0, so values above 127 wrap when narrowed.
                if (-1 == newScanBord.portIndex) {
                    //unassigned scan board
                    tmpScanInfo.senderIndex = 0xFF.toByte()
                    tmpScanInfo.portIndex = 0
                    tmpScanInfo.connectIndex = 0
                } else {
                    tmpScanInfo.senderIndex = 0
                    tmpScanInfo.portIndex = (newScanBord.portIndex).toByte()
                    tmpScanInfo.connectIndex = newScanBord.connectIndex
                }

                //position
                tmpScanInfo.X = newScanBord.x
                tmpScanInfo.Y = newScanBord.y
                tmpScanInfo.width = newScanBord.width
                tmpScanInfo.height = newScanBord.height

                complexInfo._scanBoardInfoList.add(tmpScanInfo)
            }
        }

        ledDisplayInfoList.add(complexInfo)
    }

    /**
     * Builds a standard grid display. Each scan board is placed into the grid slot given by its
     * row and column, and its coordinates are made absolute by adding the screen offset.
     */
    private fun convertToStandardLED(screenAttribute: ScreenAttribute,ledDisplayInfoList: MutableList<ILEDDisplayInfo>) {
        val regularInfo = StandardLEDDisplayInfo()

        //set position
        mSoftSpace.getLedDisplayInfoList()?.ifEmpty { null }?.let { oldLedDisplayInfoList ->
            oldLedDisplayInfoList.firstOrNull()?.let { cliLedDisplayInfo ->
                cliLedDisplayInfo.GetScreenPosition()?.let {
                    regularInfo.X = it.x
                    regularInfo.Y = it.y
                }
            }
        }

        // The grid size has to be set before the loop, because _scanBdCols is used below to turn a
        // row and column into a flat slot index.
        regularInfo.SetScreenSbColsAndRows(screenAttribute.xCount, screenAttribute.yCount)

        screenAttribute.scanInfos?.let { scanInfos ->
            for (scanInfo in scanInfos) {
                var colIndex = 0
                var rowIndex = 0

                val originColIndex = scanInfo.colIndex
                val originRowIndex = scanInfo.rowIndex

                // Explicit row and column win when both are present and non-negative. Otherwise
                // they are derived from pixel position, e.g. x=256, width=128 gives column 2, and
                // y=64, height=64 gives row 1.
                if (null == originColIndex || null == originRowIndex || originColIndex < 0 || originRowIndex < 0) {
                    //no valid row/col given, compute them from x/y
                    rowIndex = scanInfo.y / scanInfo.height
                    colIndex = scanInfo.x / scanInfo.width

                    //x/y must be aligned to the scan board size
                    if (0 != scanInfo.x % scanInfo.width) {
                        val custom_exception =  "scanInfo.x " + scanInfo.x + "  is not invalid, position "+scanInfo.portIndex+"-"+scanInfo.connectIndex
                        throw NovaInvalidParamsException(custom_exception)
                    }

                    if (0 != scanInfo.y % scanInfo.height) {
                        val custom_exception =  "scanInfo.y " + scanInfo.y + " is not invalid, position "+scanInfo.portIndex+"-"+scanInfo.connectIndex
                        throw NovaInvalidParamsException(custom_exception)
                    }
                }else {
                    rowIndex = originRowIndex
                    colIndex = originColIndex
                }

                //index in the scan board array
                val index = regularInfo._scanBdCols * rowIndex + colIndex
                if (index >= screenAttribute.scanInfos.size) {
                    val custom_exception =  "index "+index+" out of scanInfoList size "+screenAttribute.scanInfos.size
                    throw NovaInvalidParamsException(custom_exception)
                }

                val scanBoardRegionInfo = regularInfo.getScanBoardRegionInfo(index)

                if (scanInfo.portIndex == -1) {
                    //unassigned scan board
                    scanBoardRegionInfo.senderIndex = 0xFF.toByte()
                    scanBoardRegionInfo.portIndex = 0
                    scanBoardRegionInfo.connectIndex = 0
                } else {
                    scanBoardRegionInfo.senderIndex = 0
                    scanBoardRegionInfo.portIndex = scanInfo.portIndex.toByte()
                    scanBoardRegionInfo.connectIndex = scanInfo.connectIndex
                }

                //absolute position on screen
                scanBoardRegionInfo.X = scanInfo.x + regularInfo.X
                scanBoardRegionInfo.Y = scanInfo.y + regularInfo.Y

                scanBoardRegionInfo.width = scanInfo.width
                scanBoardRegionInfo.height = scanInfo.height

                scanBoardRegionInfo.rowIndexInScreen = rowIndex
                scanBoardRegionInfo.colIndexInScreen = colIndex
            }
        }

        ledDisplayInfoList.add(regularInfo)
    }

    /**
     * Joins the name onto RECV_CARD_FILE_DIR and compares canonical paths, so ".." segments or
     * links that end outside the directory throw. For example "../a.zip" resolves to the parent
     * folder and is rejected. The non-canonical joined path is what gets returned.
     */
    private fun recvCardFilePath(name: String): String {
        val path = WorkingDirectory.RECV_CARD_FILE_DIR + File.separator + name
        val basePath = File(WorkingDirectory.RECV_CARD_FILE_DIR).canonicalFile.path
        // The trailing separator keeps a sibling folder whose name merely starts with the
        // directory name from passing the prefix test.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        if (!File(path).canonicalFile.path.startsWith(prefix)) {
            throw NovaException(message = "file is outside of the receive card directory: $name")
        }
        return path
    }

    private fun unzipReceiverCard(zipFile: String): String {
        var binFile: File? = null
        // The entry list is read before extracting so that every entry name can be checked with
        // recvCardFilePath; the first bad name throws before anything is written.
        val zipFileList = ZipUtil.getFileList(zipFile,false,true)
        zipFileList?.forEach { recvCardFilePath(it.name) }
        ZipUtil.unZipFolder(zipFile,WorkingDirectory.RECV_CARD_FILE_DIR)
        if (zipFileList != null && zipFileList.size != 0) {
            // Keeps the last entry ending in .bin and deletes every other extracted entry. If
            // several .bin entries exist, the earlier ones are left on disk but not used.
            for (file in zipFileList) {
                if (file.name.endsWith(BIN_SUFFIX)) {
                    binFile = File(recvCardFilePath(file.name))
                } else {
                    File(recvCardFilePath(file.name)).delete()
                }
            }

            //after the decompression is successful, delete the original compression file
            File(zipFile).delete()

            //rename to <sn>.bin
            val toMacBin = WorkingDirectory.RECV_CARD_FILE_DIR + File.separator + mKernelInfo.sn + BIN_SUFFIX
            File(toMacBin).delete()
            if (binFile != null && binFile.exists()) {
                binFile.renameTo(File(toMacBin))
                return toMacBin
            }

        }

        return ""
    }
     
    /**
     * Maps soft-space redundancy pairs onto the 1-based port config records and saves them back,
     * so each port ends up marked as master or as slave of a numbered master.
     */
    private fun convertRedundancyFromSoftSpaceToDb() {
        val newRedundancyList = mSoftSpace.redundancyInfoList
        var oldPortConfig = mKernelInfo.portConfig

        val redundancyMap: MutableMap<Int, RedundancyInfo> = mutableMapOf()
        newRedundancyList?.let {
            for (new in newRedundancyList) {
                //both the master and the slave port map to their redundancy info
                redundancyMap[new.slavePortIndex.toInt()] = new
                redundancyMap[new.masterPortIndex.toInt()] = new
            }
        }

        oldPortConfig?.let {
            for (old in oldPortConfig) {
                //portNO starts from 1
                val portIndex = old.portNO-1
                val new = redundancyMap[portIndex]
                new?.let {
                    if (portIndex == new.masterPortIndex.toInt()) {
                        //master port
                        old.isMainPort = true
                        old.belongMainPort = 0
                    } else {
                        //slave port
                        old.isMainPort = false
                        old.belongMainPort = new.masterPortIndex +1
                    }
                }?: run {
                    //no redundancy, treated as master port
                    old.isMainPort = true
                    old.belongMainPort = 0
                }
            }
        }
        // Saves even when portConfig was null, passing the null back unchanged.
        mKernelInfo.savePortConfig(oldPortConfig)
    }

    /**
     * first ILEDDisplayInfo of the soft space -> ScreenAttribute
     */
    private fun convertLedDisplayInfoToScreenAttribute(screenAttribute: ScreenAttribute): ScreenAttribute {
        if (mSoftSpace.ledDisplayInfoList.isEmpty()) {
            return screenAttribute
        }
        val ledDisplayInfo = mSoftSpace.ledDisplayInfoList[0]
        screenAttribute.id = 0
        if (ledDisplayInfo is ComplexLEDDisplayInfo) {
            // A complex display has no grid, so both counts are reported as 0. Any display that is
            // not complex is cast to StandardLEDDisplayInfo and throws ClassCastException if it is
            // neither.
            screenAttribute.xCount = 0
            screenAttribute.yCount = 0
        } else {
            val standardLEDDisplayInfo = ledDisplayInfo as StandardLEDDisplayInfo
            screenAttribute.xCount = standardLEDDisplayInfo._scanBdCols
            screenAttribute.yCount = standardLEDDisplayInfo._scanBdRows
        }

        val position = ledDisplayInfo.GetScreenPosition()
        screenAttribute.xOffset = position.x
        screenAttribute.yOffset = position.y
        val newScanInfos = ArrayList<ScanInfo>()
        screenAttribute.screenType = ledDisplayInfo.type
        ledDisplayInfo.scanBoardRegionInfoList?.let { scanBoardRegionInfoList ->
            for (temInfo in scanBoardRegionInfoList) {
                val tmpScanInfo = ScanInfo().apply {
                    connectIndex = temInfo.connectIndex
                    // senderIndex is a byte, so the 0xFF written for unassigned boards reads back
                    // as -1 and turns into portIndex -1, the same marker the convert methods
                    // accept.
                    portIndex = if (temInfo.senderIndex.toInt() == -1) -1 else temInfo.portIndex.toInt()
                    height = temInfo.height
                    width = temInfo.width

                    // standard screen: coordinates relative to the screen start position
                    if (ledDisplayInfo is StandardLEDDisplayInfo) {
                        x = temInfo.X - ledDisplayInfo.X
                        y = temInfo.Y - ledDisplayInfo.Y
                    } else {
                        x = temInfo.X
                        y = temInfo.Y
                    }

                    xInPort = temInfo.XInPort
                    yInPort = temInfo.YInPort
                    colIndex = temInfo.colIndexInScreen
                    rowIndex = temInfo.rowIndexInScreen
                }
                newScanInfos.add(tmpScanInfo)
            }
        }

        screenAttribute.portNumber = 1
        screenAttribute.scanInfos = newScanInfos
        return screenAttribute
    }

    /**
     * matches the connect order of each port against eight predefined scan orders
     */
    private fun getOrders(scanInfos: List<ScanInfo>, portNumber: Int): List<Int> {
        // 2/-2: connect index step +1/-1, 1/-1: step greater than +1 / less than -1
        val orderinDefault = arrayOf(
            intArrayOf(2, 1, -2, 1, 2),
            intArrayOf(1, 2, -1, 2, 1),
            intArrayOf(-2, 1, 2, 1, -2),
            intArrayOf(1, -2, -1, -2, 1),
            intArrayOf(2, -1, -2, -1, 2),
            intArrayOf(-1, 2, 1, 2, -1),
            intArrayOf(-2, -1, 2, -1, -2),
            intArrayOf(-1, -2, 1, -2, -1))

        //scan infos of each port
        val module = HashMap<Int, MutableList<ScanInfo>>(portNumber)

        //connectIndex -> original order index, per port
        val connIndexMap = HashMap<Int, MutableMap<Int, Int>>(portNumber)

        for (i in 0 until portNumber) {
            module.computeIfAbsent(i) { mutableListOf() }
            connIndexMap.computeIfAbsent(i) { mutableMapOf() }
        }

        var index = 0
        // index counts only assigned scan infos, so it is each board's position in the input order
        // once -1 ports are skipped. A duplicated connectIndex on one port overwrites the earlier
        // position.
        for (scanInfo in scanInfos) {
            if (-1 == scanInfo.portIndex) {
                continue
            }

            module[scanInfo.portIndex]!!.add(scanInfo)
            connIndexMap[scanInfo.portIndex]!![scanInfo.connectIndex] = index++
        }

        val needOrders = mutableListOf<Int>()

        module.let {
            for (i in 0 until module.size) {
                val oneStepOrder =  module[i]!!
                // Sorting by connectIndex makes consecutive entries neighbours in the chain, and
                // the difference of their original positions gives the step code.
                oneStepOrder.sortWith { o1: ScanInfo, o2: ScanInfo -> o1.connectIndex - o2.connectIndex }
                val realOder = mutableListOf<Int>()
                val orderkeywordSize = oneStepOrder.size

                if (orderkeywordSize > 1) {
                    for (j in 0 until orderkeywordSize) {
                        if (j < 1) {
                            continue
                        }
                        val s1: ScanInfo = oneStepOrder[j]
                        val s2: ScanInfo = oneStepOrder[j - 1]
                        val m1 = connIndexMap[i]!![s1.connectIndex]!!
                        val m2 = connIndexMap[i]!![s2.connectIndex]!!
                        val s = m1 - m2
                        // A code is skipped only when it repeats the previous one after the list
                        // already has two entries. For positions 0,1,2,3 the steps are 1,1,1,
                        // which gives codes 2,2 and then skips the third.
                        if (realOder.size <= 1 || s != realOder[realOder.size - 1]) {
                            if (1 == s) {
                                realOder.add(2)
                            } else if (-1 == s) {
                                realOder.add(-2)
                            } else if (1 < s) {
                                realOder.add(1)
                            } else if (-1 > s) {
                                realOder.add(-1)
                            }
                        }
                    }
                } else {
                    // A port with zero or one board is treated as a single +1 step.
                    realOder.add(2)
                }

                // maxCount starts at 1, so a pattern has to share a run of at least 2 codes to be
                // chosen. Ties keep the earlier pattern, and with no match the port gets pattern
                // 0.
                var maxCount = 1
                var order = 0
                //pick the predefined order with the longest common run
                for (e in orderinDefault.indices) {
                    val eOrder = orderinDefault[e]
                    val count: Int = compareArray(eOrder, realOder.toIntArray())
                    if (count > maxCount) {
                        maxCount = count
                        order = e
                    }
                }
                needOrders.add(order)
            }
        }

        return needOrders
    }

    //length of the longest common contiguous run of both arrays
    private fun compareArray(array1: IntArray, array2: IntArray): Int {
        if (array1.contentEquals(array2)) {
            return array1.size
        }

        val lengths = Array(array1.size) { IntArray(array2.size) }
        var maxLength = 0

        for (i in array1.indices) {
            for (j in array2.indices) {
                if (array1[i] == array2[j]) {
                    lengths[i][j] = if (i > 0 && j > 0) lengths[i - 1][j - 1] + 1 else 1
                    maxLength = max(maxLength, lengths[i][j])
                }
            }
        }

        return maxLength
    }

    /**
     * Any exception while gathering data or starting the request is logged and swallowed, so a
     * failure sends nothing and never reaches the caller.
     */
    override fun reportTopologyToCare() {
        try {
            val screenDataParam = ScreenDataParam()
            val screenParam = ScreenParam()
            // Without an injector the identifier is sent as an empty string. The modules report,
            // by contrast, falls back to a mac/sn identifier.
            screenParam.Identifier = mIScreenConfigInjector?.getCareIdentifier()?:""
            val senderParamList = getSenderInfo()
            val redundancyInfoList = getRedundancyInfo()
            val topologyParamList = getTopologysInfo()
            screenParam.Topologys.addAll(topologyParamList)
            screenParam.Senders.addAll(senderParamList)
            screenParam.Redus.addAll(redundancyInfoList)
            screenDataParam.Screens.add(screenParam)
            reportTopologyData(screenDataParam)
        }catch (e: Exception){
            mLogger.error("reportTopologyToCare",e)
        }
    }

    /**
     * Always reports exactly one sender, at index 0. The port count is the size of the kernel port
     * config, or 1 when that config is null.
     */
    internal fun getSenderInfo(): List<SenderParam>{
        val list = mutableListOf<SenderParam>()
        val senderParam = SenderParam()

        senderParam.apply {
            Com = "0"
            SenderIndex = 0
            
            SenderType = mKernelInfo.modelId
            SenderName =  mKernelInfo.productName
        }

        val portConfig = mKernelInfo.portConfig
        senderParam.SenderPortsNumber = portConfig?.size?: 1
        list.add(senderParam)
        return list
    }




    /**
     * Flattens every scan board of every soft-space display into one topology entry with its
     * absolute position, and assigns group indexes per port in first-seen order.
     */
    internal fun getTopologysInfo():List<TopologyParam>{
        val list = mutableListOf<TopologyParam>()
        //portIndex -> groupIndex
        val groupIndexMap = mutableMapOf<Int, Int>()
        var groupIndexSeed = 0
        val ledDisplayInfoList = mSoftSpace.getLedDisplayInfoList()
        ledDisplayInfoList?.let {
            for (info in ledDisplayInfoList) {
                info.scanBoardRegionInfoList?.let {
                    for (scanBoardRegionInfo in info.scanBoardRegionInfoList) {
                        val reportparam = TopologyParam()

                        reportparam.Com = "0"

                        // Masking turns the signed byte into 0..255, e.g. -1 becomes 255, so the
                        // 0xFF unassigned marker is reported as 255.
                        reportparam.PortIndex = (scanBoardRegionInfo.portIndex).toInt() and 0xFF
                        // A port already seen reuses its group. Every new port is recorded in
                        // the map: the very first gets the seed group, and every later new port
                        // gets the highest recorded group plus 1.
                        if (groupIndexMap.containsKey(reportparam.PortIndex)) {
                            reportparam.GroupIndex = groupIndexMap[reportparam.PortIndex]!!
                        } else if (groupIndexMap.isEmpty()) {
                            reportparam.GroupIndex = groupIndexSeed
                            groupIndexMap[reportparam.PortIndex] = groupIndexSeed
                            groupIndexSeed++
                        } else {
                            // Example: ports seen in the order 3,3,1,3,0 get groups 0,0,1,0,2.
                            val maxCore = groupIndexMap.values.max()
                            reportparam.GroupIndex = maxCore!! + 1
                            groupIndexMap[reportparam.PortIndex] = reportparam.GroupIndex
                        }

                        reportparam.SenderIndex = scanBoardRegionInfo.senderIndex.toInt() and 0xFF
                        reportparam.ConnectIndex = scanBoardRegionInfo.connectIndex
                        reportparam.X = scanBoardRegionInfo.X
                        reportparam.Y = scanBoardRegionInfo.Y
                        reportparam.Width = scanBoardRegionInfo.width
                        reportparam.Height = scanBoardRegionInfo.height
                        list.add(reportparam)
                    }
                }
            }
        }
        return list
    }

    /**
     * Each redundancy pair becomes its own ReduParam holding one item with both sender and port
     * indexes masked to 0..255. An empty or null list gives an empty result.
     */
    internal fun getRedundancyInfo(): List<ReduParam>{
        val list = mutableListOf<ReduParam>()
        val redundancyInfoList = mSoftSpace.redundancyInfoList
        redundancyInfoList?.let {
            for (info in redundancyInfoList) {
                val reduItemParam = ReduItemParam()
                reduItemParam.MasterSenderIndex = info.masterSenderIndex.toInt() and 0xFF
                reduItemParam.SlaveSenderIndex = info.slaveSenderIndex.toInt() and 0xFF
                reduItemParam.MasterPortIndex = info.masterPortIndex.toInt() and 0xFF
                reduItemParam.SlavePortIndex = info.slavePortIndex.toInt() and 0xFF

                val reduParam = ReduParam()
                reduParam.apply {
                    MasterCom = "0"
                    SlaveCom = "0"
                    ReduItems.add(reduItemParam)
                }
                list.add(reduParam)
            }
        }

        return list
    }

    /**
     * mReport is cast to RequestApi; a mismatch throws ClassCastException, which
     * reportTopologyToCare catches. The request runs asynchronously and its result is only logged.
     */
    private fun reportTopologyData(screenData: ScreenDataParam) {
        mLogger.debug("reportTopologyData data = "+JsonUtil.toJsonString(screenData))
        (mReport as RequestApi).requestAsync(PATH_TOPOLOGY_DATA, "post", screenData,
            object : ResultListener<Int> {
                override fun onSuccess(data: Int?) {
                    mLogger.info("$REPORT_TOPOLOGY_SUCCESS , data = $data")
                    return
                }
                override fun onError(errorCode: Int, errorDetail: String?) {
                    mLogger.error("$REPORT_TOPOLOGY_ERROR , errorCode = $errorCode, errorDetail = $errorDetail")
                }
            })
    }

    /**
     * Builds and posts the modules report. Unlike reportTopologyToCare, any exception thrown here
     * reaches the caller.
     */
    override fun reportModulesToCare() {
        val param = getModulesDataParam()
        reportModulesData(param)
    }

    override fun getModulesInfo(): ModulesDataParam {
       return getModulesDataParam()
    }

    /**
     * Reads each soft-space receive card from hardware, builds its module description by card
     * kind, and groups cards whose feature keys match so that one entry lists all their ids.
     */
    internal fun getModulesDataParam(): ModulesDataParam {
        //receive cards grouped by their feature key
        val receiveIDModulesMap = mutableMapOf<String, ArrayList<RecieveModuleParam>>()
        val receiveCardList = mSoftSpace.receiveCardList

        receiveCardList?.let {
            for (boardRegionInfo in receiveCardList) {
                mLogger.debug("reportModulesToCare ScanBoardRegionInfo = {} ",boardRegionInfo.toString())
                val portIndex = boardRegionInfo.portIndex
                val connectIndex = boardRegionInfo.connectIndex

                // A card whose reads throw is logged and left out; the other cards are still
                // collected.
                try {
                    val rdParamBean = getRdParamBean(portIndex, connectIndex)
                    mLogger.debug("reportModulesToCare rdParamBean = {} ; moduleParam = {}",
                        rdParamBean.toString(),rdParamBean.moduleParam.toString())

                    val recieveModuleParam = RecieveModuleParam()
                    recieveModuleParam.RecieveID.add(getReceiveID(portIndex, connectIndex))
                    // Copies the id into tempRecieveID; getRecieveModules sets it back to null
                    // before the report is built.
                    recieveModuleParam.tempRecieveID = recieveModuleParam.RecieveID[0]
                    recieveModuleParam.ICType = rdParamBean.moduleParam.driverChipType

                    //used to split group conditions
                    var receiveFeatureKey = ""

                    // Read before the branch because every feature key includes this model id, so
                    // cards of different models never share a group.
                    val modleId = mReceiverManager.modleId(portIndex.toInt(), connectIndex.toShort())
                    if (rdParamBean.isConnectSmartModule) { //smart module
                        recieveModuleParam.ReceiveModuleType = RECEIVE_CARD_SMART_MODULE
                        recieveModuleParam.Modules = getModuleParams(rdParamBean, portIndex, connectIndex.toShort())
                        recieveModuleParam.Modules?.let { moduleParams ->
                            for (moduleParam in moduleParams) {
                                val featureKey = getReceiveFeatureKey(rdParamBean.controlWidth, rdParamBean.controlHeight,
                                    moduleParam.Width, moduleParam.Height,
                                    recieveModuleParam.ICType, recieveModuleParam.ReceiveModuleType, modleId)

                                // A card's key is its distinct per-module keys joined in
                                // first-seen order. Cards with identical joined keys land in the
                                // same map bucket.
                                if (!receiveFeatureKey.contains(featureKey)) {
                                    receiveFeatureKey += featureKey
                                }
                            }
                        }
                    } else if (!rdParamBean.isIrregular) { //regular cabinet
                        recieveModuleParam.ReceiveModuleType = RECEIVE_CARD_RULE_BOX
                        recieveModuleParam.Regular = getRegularParam(rdParamBean, portIndex.toInt(), connectIndex.toShort())
                        recieveModuleParam.Regular?.let { regularParam ->
                            val featureKey = getReceiveFeatureKey(rdParamBean.controlWidth, rdParamBean.controlHeight,
                                regularParam.ModuleWidth, regularParam.ModuleHeight,
                                recieveModuleParam.ICType, recieveModuleParam.ReceiveModuleType, modleId)

                            if (!receiveFeatureKey.contains(featureKey)) {
                                receiveFeatureKey += featureKey
                            }
                        }
                    } else { //shaped cabinet
                        recieveModuleParam.ReceiveModuleType = RECEIVE_CARD_SHAPED_BOX
                        recieveModuleParam.UnRegular = getUnRegulars(portIndex, connectIndex.toShort())
                        recieveModuleParam.UnRegular?.let { unRegularParams ->
                            for (unRegularParam in unRegularParams) {
                                val featureKey = getReceiveFeatureKey(rdParamBean.controlWidth, rdParamBean.controlHeight,
                                    unRegularParam.Width, unRegularParam.Height,
                                    recieveModuleParam.ICType, recieveModuleParam.ReceiveModuleType, modleId)

                                if (!receiveFeatureKey.contains(featureKey)) {
                                    receiveFeatureKey += featureKey
                                }
                            }
                        }
                    }

                    // A missing or empty bucket gets a new list, then the card is appended and the
                    // list is stored back under its key.
                    var tempList = receiveIDModulesMap[receiveFeatureKey]
                    if (null == tempList || tempList.isEmpty()) {
                        tempList = ArrayList()
                    }

                    tempList.add(recieveModuleParam)

                    receiveIDModulesMap[receiveFeatureKey] = tempList
                    mLogger.info("reportModulesToCare portIndex = $portIndex  , connectIndex = $connectIndex 接收卡正常!!")

                } catch (e: Exception) {
                    mLogger.error("reportModulesToCare portIndex = $portIndex  , connectIndex = $connectIndex 接收卡异常!!")
                }
            }
        }

        val modulesParam = ModulesDataParam()
        modulesParam.Identifier = mIScreenConfigInjector?.getCareIdentifier()
        
        // The fallback applies only when the injector returns an empty string. A null identifier
        // stays null and makes verifyModulesData reject the report. For example mac "AA:BB" and sn
        // "X1" give "AABB+X1-00".
        if ("" == modulesParam.Identifier) {
            //default identifier built from mac and sn
            modulesParam.Identifier = mKernelInfo.mac.replace(":","")+"+"+mKernelInfo.sn + "-00"
        }

        modulesParam.RecieveModules = getRecieveModules(receiveIDModulesMap)
        
        return modulesParam
    }

    /**
     * Wraps the raw receiver parameters; any read or wrap exception is rethrown for
     * getModulesDataParam to catch per card.
     */
    internal  fun getRdParamBean(portIndex: Byte, connectIndex :Int): RdParamBean {
        try {
            val rdParam = mReceiverManager.getRdParam(portIndex, connectIndex.toShort())
            return RdParamBean(rdParam)
        }catch (e:Exception){
            throw e
        }
    }

    /**
     * Returns null for a null or empty map. Otherwise it returns one entry per group: the group's
     * first card, with the first id of every other card appended once.
     */
    internal fun getRecieveModules(receiveIDModulesMap: Map<String, ArrayList<RecieveModuleParam>>?): ArrayList<RecieveModuleParam>? {
        if (null == receiveIDModulesMap || receiveIDModulesMap.isEmpty()) {
            mLogger.error(PARAM_IS_EMPTY)
            return null
        }

        val allModules = ArrayList<RecieveModuleParam>()

        // merge the receive card ids of one group into its first entry
        for ((_, value) in receiveIDModulesMap) {
            val recieveModuleParam: RecieveModuleParam =  value[0]
            if (value.size > 1) {
                for (param in value) {
                    // index 0 is the carrier entry itself, and ids already present are skipped, so
                    // a repeated card id is listed only once.
                    if (value.indexOf(param) == 0 || recieveModuleParam.RecieveID.contains(param.RecieveID[0])) {
                        continue
                    }

                    recieveModuleParam.RecieveID.add(param.RecieveID[0])
                }
            }

            recieveModuleParam.tempRecieveID = null
            allModules.add(recieveModuleParam)
        }

        return allModules
    }

    /**
     * Example: portIndex byte -1 with connectIndex 3 gives "0-0-255-3". The first two fields are
     * always 0.
     */
    internal fun getReceiveID(portIndex: Byte, connectIndex :Int): String  {
        // 0-0-portIndex-connectIndex
        val sb = StringBuffer()
        sb.append("0-")
        sb.append("0-")
        sb.append(portIndex.toInt() and 0xFF)
        sb.append("-")
        sb.append(connectIndex)
        return sb.toString()
    }


    /**
     * Example: model 5, receive card 256x128, module 64x32, IC 2, type 0 gives
     * "5-256-128-64-32-2-0". Any field that differs puts the card in a different group.
     */
    private fun getReceiveFeatureKey(receivedWidth: Int, receivedHeight: Int,moduleWidth: Int,moduleHeight:Int,icType:Int,modulesType: Int,modleId: Int): String  {
        // modleId-receiveWidth-receiveHeight-moduleWidth-moduleHeight-icType-moduleType
        val sb = StringBuffer()
        sb.append(modleId)
        sb.append("-")
        sb.append(receivedWidth)
        sb.append("-")
        sb.append(receivedHeight)
        sb.append("-")
        sb.append(moduleWidth)
        sb.append("-")
        sb.append(moduleHeight)
        sb.append("-")
        sb.append(icType)
        sb.append("-")
        sb.append(modulesType)

        return sb.toString()
    }

    /**
     * Turns the flash topology of a smart-module card into module entries with group, index,
     * position and size. It returns null for a null bean or a null or empty topology; the ifEmpty
     * lambda returns from the whole method.
     */
    internal fun getModuleParams(rdParamBean: RdParamBean?, portIndex: Byte, connectIndex: Short): ArrayList<ModuleParam>? {
        rdParamBean?.let {
            val topologyInfos = getFlashTopologyInfoBean(rdParamBean,portIndex,connectIndex)
            topologyInfos?.ifEmpty { return null }?.let {
                val list = ArrayList<ModuleParam>()
                for(info in topologyInfos){
                    list.add(
                        ModuleParam().apply {
                            GroupIndex = info.serialNumOfThisBus
                            ModuleIndex = info.flashSerialNumOnThisBus
                            X = info.startXOfFlash
                            Y = info.startYOfFlash
                            Width = info.pixelColsOfFlash
                            Height = info.pixelRowsOfFlash
                        }
                    )
                }
                return list
            }
        }
        return null
    }

    /**
     * Any exception is logged and returned as null, so a smart card with unreadable flash gets
     * null Modules and is later rejected by verifyModulesData.
     */
    internal  fun getFlashTopologyInfoBean(rdParamBean: RdParamBean?, portIndex: Byte, connectIndex: Short): List<FlashTopologyBean>? {
        if (rdParamBean == null) {
            return null
        }

        try {

            val response = mReceiverManager.getScanFlashParam(portIndex, connectIndex)
            val topologyInfo = FlashTopologyInfoBean(portIndex, connectIndex, response)

            mLogger.debug("getFlashTopologyInfoBean isTopoValid = {} , " +
                    "rdParamBean.moduleCols = {}, rdParamBean.moduleRows = {}",
                topologyInfo.isTopoValid,rdParamBean.moduleCols,rdParamBean.moduleRows)

            // The topology is read only when the scan flash data is valid and both module counts
            // are non-zero; otherwise the beans are returned without being parsed.
            if (topologyInfo.isTopoValid && rdParamBean.moduleCols != 0 && rdParamBean.moduleRows != 0) {
                // Length is cols*rows*16: a 4x2 module card reads 4*2*2*8=128. The connect index
                // passed here comes from the parsed response, not from the caller.
                val flashTopologyData = mReceiverManager.getFlashTopology(portIndex,
                    topologyInfo.connectedIndex,
                    rdParamBean.moduleCols *  rdParamBean.moduleRows * 2 * Byte.SIZE_BITS)//16 bytes per module

                mLogger.debug("getFlashTopologyInfoBean flashTopologyData111 = {} ",flashTopologyData)

                topologyInfo.parseFlashTopology(flashTopologyData)
            }

            return topologyInfo.flashTopologyBeans

        }catch (e:Exception){
            mLogger.error("getFlashTopologyInfoBean, "+e.message)
            return null
        }
    }

    /**
     * Builds the regular-cabinet description from the bean plus the output method read from
     * hardware. Any exception is logged and returns null, which verifyModulesData rejects for this
     * card type.
     */
    internal  fun getRegularParam(rdParamBean: RdParamBean?, portIndex: Int, connectIndex: Short): RegularParam? {
        if (rdParamBean == null) {
            return null
        }

        try {
            val parm = RegularParam()
            parm.ReceiveWidth = rdParamBean.controlWidth
            parm.ReceiveHeight = rdParamBean.controlHeight
            parm.OutPutType = mReceiverManager.outputMethod(portIndex, connectIndex)
            parm.Direction = rdParamBean.direction
            parm.ModuleWidth = rdParamBean.moduleParam.moduleWidth
            parm.ModuleHeight = rdParamBean.moduleParam.moduleHeight
            return parm
        }catch (e:Exception){
            mLogger.error("getRegularParam, "+e.message)
        }
        return null
    }

    /**
     * Reads the shaped-cabinet config and hands it to the injector for parsing. The result is null
     * when there is no injector, nothing is parsed, the module list is null or a read throws.
     */
    internal  fun getUnRegulars(portIndex: Byte, connectIndex: Short): ArrayList<UnRegularParam>? {
        try {
            val irCabientConfig = mReceiverManager.getIrCabientConfig(portIndex,connectIndex, 4096)
            val irRegularCabinetBean = mIScreenConfigInjector?.getIrCabinetData(irCabientConfig)
            irRegularCabinetBean?.let {
                irRegularCabinetBean.moduleInCabinetList?.let {
                    val unRegularParams = ArrayList<UnRegularParam>()
                    for (irModuleInfoBean in irRegularCabinetBean.moduleInCabinetList){
                        // Modules with a null or empty group list are skipped. Every group of a
                        // module becomes one entry carrying that module's position and pixel size,
                        // so a module with three groups adds three entries with the same geometry.
                        irModuleInfoBean.groupInfoInCabinet?.ifEmpty { continue }?.let { groupInfoInCabinetList ->
                            for (irModuleGroupBean in irModuleInfoBean.groupInfoInCabinet){
                                val unRegular = UnRegularParam().apply {
                                    GroupIndex = irModuleGroupBean.groupIndex
                                    ModuleIndex = irModuleGroupBean.connectIndex
                                    X = irModuleInfoBean.xInCabinet
                                    Y = irModuleInfoBean.yInCabinet
                                    Width = irModuleInfoBean.pixelColInCabinet
                                    Height = irModuleInfoBean.pixelRowInCabinet
                                }
                                unRegularParams.add(unRegular)
                            }
                        }
                    }
                    return unRegularParams
                }
            }
        }catch (e:Exception){
            mLogger.error("getUnRegulars, "+e.message)
        }
        return null
    }

    /**
     * Nothing is sent when verification fails; the rejection reason is already logged inside
     * verifyModulesData.
     */
    internal fun reportModulesData(modulesDataParam: ModulesDataParam?) {
        mLogger.info("reportModulesData: data = ${JsonUtil.toJsonString(modulesDataParam)}")
        
        if (!verifyModulesData(modulesDataParam)) {
            mLogger.info(PARAM_CHECK_ERROR)
            return
        }
        
        mLogger.info("$REPORT_DATA")
        (mReport as RequestApi).requestAsync(PATH_MODULES_DATA, "post", modulesDataParam,
            object : ResultListener<Int> {
                override fun onSuccess(data: Int?) {
                    mLogger.info("$REPORT_MODULES_SUCCESS , data = $data")
                }
                override fun onError(errorCode: Int, errorDetail: String?) {
                    mLogger.error("$REPORT_MODULES_ERROR , errorCode = $errorCode, errorDetail = $errorDetail")
                }
            })
    }

    /**
     * A single bad card rejects the whole report. Each kind must carry only its own data: a
     * regular box needs Regular with Direction and OutPutType in 0..3; a smart module needs
     * non-empty Modules; a shaped box needs non-null UnRegular, which may be empty.
     */
    internal fun verifyModulesData(modulesDataParam: ModulesDataParam?): Boolean {
        if (null == modulesDataParam || modulesDataParam.RecieveModules == null || modulesDataParam.RecieveModules!!.isEmpty() ||
            modulesDataParam.Identifier == null || modulesDataParam.Identifier!!.isEmpty()
        ) {
            mLogger.error(PARAM_IS_EMPTY)
            return false
        }

        //each cabinet type may carry only its own kind of module data
        for (recieveModuleParam in modulesDataParam.RecieveModules!!) {
            when (recieveModuleParam.ReceiveModuleType) {
                RECEIVE_CARD_RULE_BOX -> if (recieveModuleParam.Regular == null) {
                    mLogger.error(PARAM_IS_EMPTY)
                    return false
                } else if (recieveModuleParam.Modules != null && !recieveModuleParam.Modules!!.isEmpty() ||
                    recieveModuleParam.UnRegular != null
                ) {
                    mLogger.error(PARAM_EXCEPTION_INFORMATION)
                    return false
                } else if (((recieveModuleParam.Regular!!.Direction < 0
                            || 3 < recieveModuleParam.Regular!!.Direction)
                            || (recieveModuleParam.Regular!!.OutPutType < 0 || 3 < recieveModuleParam.Regular!!.OutPutType))
                ) {
                    mLogger.error(PARAM_NOT_IN_RANGE)
                    return false
                }

                RECEIVE_CARD_SMART_MODULE -> if (recieveModuleParam.Modules == null || recieveModuleParam.Modules!!.isEmpty()) {
                    mLogger.error(PARAM_IS_EMPTY)
                    return false
                } else if (recieveModuleParam.Regular != null) {
                    mLogger.error(PARAM_EXCEPTION_INFORMATION)
                    return false
                } else if (recieveModuleParam.UnRegular != null) {
                    mLogger.error(PARAM_EXCEPTION_INFORMATION)
                    return false
                }

                RECEIVE_CARD_SHAPED_BOX -> if (recieveModuleParam.UnRegular == null) {
                    mLogger.error(PARAM_IS_EMPTY)
                    return false
                } else if ((recieveModuleParam.Modules != null && !recieveModuleParam.Modules!!.isEmpty()) ||
                    recieveModuleParam.Regular != null
                ) {
                    mLogger.error(PARAM_EXCEPTION_INFORMATION)
                    return false
                }

                else -> {
                    mLogger.error(PARAM_ILLEGAL)
                    return false
                }
            }
        }

        return true
    }

    /**
     * Queries the model id of every soft-space receive card. The result is the value from the last
     * card whose query did not throw NovaException, so it is true only when that value is not -1.
     * Other exception types propagate to the caller.
     */
    override fun checkReceiverStatus(): Boolean{
        val receiveCardList = mSoftSpace.receiveCardList
        var modleId = -1
        
        receiveCardList?.let {
            for (boardRegionInfo in receiveCardList) {
                mLogger.info("checkReceiverStatus scanBoardRegionInfo = {}",boardRegionInfo)
                val portIndex = boardRegionInfo.portIndex
                val connectIndex = boardRegionInfo.connectIndex.toShort()

                try {
                    modleId = mReceiverManager.modleId(portIndex.toInt(), connectIndex)
                    mLogger.info("checkReceiverStatus portIndex = $portIndex  , connectIndex = $connectIndex 接收卡正常!!")
                } catch (e: NovaException) {
                    mLogger.error("checkReceiverStatus portIndex = $portIndex  , connectIndex = $connectIndex 接收卡异常!!  , exception = $e")
                }
            }
        }?: let {
            mLogger.warn(NOT_READ_R_CARD)
        }

        mLogger.info("checkReceiverStatus modleId = {}",modleId)
        return if (-1 == modleId) false else true
    }



    @Throws(NovaTimeoutException::class)
    override fun notifyPlayerChanged(rect: Rect) {
        mIScreenConfigInjector?.setPlayerSize(rect)
        mSysSettingSoftSpace.notifySoftSpaceReload()
        mIScreenConfigInjector?.reportWindowInfo()
        reportCareData()
    }

    /**
     * Waits 5 s, then runs five rounds spaced 2, 4, 6, 8 and 10 s apart. Every round with a
     * working receiver sends all reports again. An exception stops the remaining rounds and is
     * logged without detail.
     */
    private fun reportCareData(){
        GlobalScope.launch {
            var retryCount = 1
            delay(5 * 1000L)
            try {
                while (retryCount <= 5) {
                    val modleId = checkReceiverStatus()
                    if (modleId) {
                        mIScreenConfigInjector?.reportCareConfigInfo()
                        reportTopologyToCare()
                        reportModulesToCare()
                        mIScreenConfigInjector?.reportRCdeviceToCare()
                    } else {
                        mLogger.error("Receiver card abnormal !!")
                    }
                    delay(2 * retryCount * 1000L)
                    retryCount++
                }
            } catch (e: Exception) {
                mLogger.error("NovaException")
            }
        }
    }
    
    @Throws(NovaUnsupportedException::class)
    override fun checkSaveReceiveCardInfo(){
        val videoFile = File(rCardFilePath)
        if (!videoFile.exists()) {
            //placeholder board used to query the receive card version info
            val dataBean = BoardBean().apply {
                // A board with port -1 and connect -1 is the only entry passed to
                // getReceiveCardVersionInfo for this query.
                portIndex = -1
                connectedIndex = -1
            }
            val attribute = ReceiveCardBeanAttribute()
            attribute.receiveCardList = arrayListOf(dataBean)

            // The empty file is created before the JSON is written, so a failure during the
            // version query still leaves the file in place and later calls skip writing.
            FileUtils.createEmptyFile(File(rCardFilePath))

            FileUtils.writeText(
                JsonUtil.toJsonString(receiveCardConfig.getReceiveCardVersionInfo(attribute)),
                rCardFilePath, false
            )
        } else {
            mLogger.debug("videoFilePath exist")
        }
    }

    /**
     * Nothing to set up, because the services were already injected in the constructor.
     */
    override fun init(context: Context) {
    }

}
