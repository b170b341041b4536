/*
 * Collects hardware monitoring data for a sender card and its receiver cards by querying injected
 * hardware managers and filling result beans. The sender getter combines kernel info, sender
 * redundancy status, soft-space display info and the optional injector's video source. The
 * receiver method reads card parameters and branches on whether a monitor card or a smart module
 * is present, then reads version data. The all-receivers getter walks the first display's scan
 * board regions and calls the receiver method once per region, and the card and module getters
 * rerun that full read and return one part of it. Failures are logged, and the partly filled bean
 * is still returned.
 */
package nova.android.hwmonitorcomponent.internal.impl

import android.content.Context

import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.hardwarelibrary.external.api.IReceiverManager
import nova.android.hardwarelibrary.external.api.ISenderManager
import nova.android.hwmonitorcomponent.external.api.IHwMonitor
import nova.android.moduleannotation.Autowired
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi

/**
 * @description 硬件监视实现类
 */

internal class HwMonitorImpl : IHwMonitor {

   private  val mLogger = nova.android.loggercomponent.logger.LoggerManager.getRunningLogger("HwMonitorImpl")

    /**
     * The lateinit managers below must be set by the injection in init before any getter runs, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    @Autowired
    lateinit var mSoftSpace: ISoftSpace

    @Autowired
    lateinit var mSenderCardManager: ISenderManager

    @Autowired
    lateinit var mReceiverCardManager: IReceiverManager

    @Autowired
    lateinit var mKernelInfo: ISystemKernelInfoApi

    /**
     * Stays null until setInjector is called; while it is null the sender bean's source text stays
     * empty.
     */
    private var mHWMonitorInjector: nova.android.hwmonitorcomponent.external.api.HWMonitorInjector? = null

    /**
     * Codes compared with the injector's videoSource to choose the source name "HDMI" or "DVI".
     */
    private val VIDEO_HDMI = 1
    private var VIDEO_INSIDE = 0

    init {
        nova.android.moduleapi.NRouter.getInstance().inject(this)
    }

    /**
     * @description:获取发送卡监视数据
     */
    override val senderCardMonitorData: nova.android.hwmonitorcomponent.external.bean.SdMonitorBean
        get() {
        val sdMonitorBean = nova.android.hwmonitorcomponent.external.bean.SdMonitorBean()
        try {
            // True when the kernel's inside product name equals the TCC70 device name; in that
            // case DVI is treated as connected without asking the sender card.
            val isBuildInProtocol = nova.android.moduleannotation.DeviceType.TCC70.device ==
                    mKernelInfo.productNameForInside
            // the DVI signal is only queried when the device is not the built-in one
            val sdDviConnected = isBuildInProtocol || mSenderCardManager.dviSignal == 1
            sdMonitorBean.isDVIConnected = sdDviConnected
            val senderInoutStatus = mSenderCardManager.redundancyStatus
            // Falls back to 1 port only when portConfig is null; an empty config gives 0.
            val portNum = mKernelInfo.portConfig?.size ?: 1
            sdMonitorBean.parsePortStatus(senderInoutStatus, portNum)
            // Reached only if every earlier call in the block returned without throwing.
            sdMonitorBean.isWorkedStatus = true
            // A null list short-circuits to false, an empty list gives false, and only a non-empty
            // list gives true.
            val isWithScreen = mSoftSpace.ledDisplayInfoList?.isNullOrEmpty() ?.not() ?: false
            sdMonitorBean.withScreen = isWithScreen
            sdMonitorBean.redundancyInfos = mSoftSpace.redundancyInfoList
            // If videoSource is null or matches neither code, source stays the empty string.
            val videoSource = mHWMonitorInjector?.videoSource
            var source = ""
            if (videoSource == VIDEO_HDMI) {
                source = "HDMI"
            } else if (videoSource == VIDEO_INSIDE) {
                source = "DVI"
            }
            sdMonitorBean.sourcesInAndOut = source
        } catch (e: NovaThirdProtocolRequestException) {
            mLogger.error("getSenderCardMonitorData: ${e.message}")
        }
        return sdMonitorBean
    }

    /**
     * @param portIndex 网口号
     * @param connectedIndex 连接顺序
     * @return 接收卡监视数据
     */
    override fun getReceiverCardMonitorData(
        portIndex: Byte,
        connectedIndex: Short
    ): nova.android.hwmonitorcomponent.external.bean.RdMonitorBean {
        // Built before the try block so that a bean carrying the requested port and index is
        // returned even when every read fails.
        val rdMonitorBean =
            nova.android.hwmonitorcomponent.external.bean.RdMonitorBean(
                portIndex,
                connectedIndex
            )
        try {
            val rdParam = mReceiverCardManager.getRdParam(portIndex, connectedIndex)
            rdMonitorBean.rdParam = nova.android.hwmonitorcomponent.external.bean.RdParamBean(rdParam)
            val isMdExit = mReceiverCardManager.isMonitorCardExit(portIndex, connectedIndex)
            rdMonitorBean.isMdExist = isMdExit

            val isSmartModuleExist = mReceiverCardManager.isSmartModule ( portIndex, connectedIndex)
            rdMonitorBean.isSmartModuleExist = isSmartModuleExist

            //接收卡监视数据
            var rdData =
                mReceiverCardManager.getMonitorDataFromRd(portIndex, connectedIndex, 10)
            // This first read asks for 10 bytes; its parsed result decides which branch below
            // runs.
            rdMonitorBean.parseRdMonitorData(rdData)

            // A monitor card takes precedence, so the smart-module branch runs only when no
            // monitor card is reported.
            if (rdMonitorBean.isMdExist) {

                // The read size is whatever Scanner reports as the block length for 0x0A000000.
                val infoByteLength = nova.android.hwprocessorcomponent.external.contract.Scanner.getBlockLength(0x0A000000)
                //接收卡数据
                rdData =
                    mReceiverCardManager.getMonitorDataFromRd(portIndex, connectedIndex, infoByteLength)
                val mdBean = nova.android.hwmonitorcomponent.external.bean.MdBean(rdData)
                rdMonitorBean.mdBean = mdBean
                //获取电源锁
                val rdLock =
                    mReceiverCardManager.getGroupSwap(portIndex, connectedIndex)
                // Power lock state from the receiver card, followed by the monitor card's own lock
                // state.
                rdMonitorBean.parseRdGroupSwap(rdLock)
                // 监控锁
                val mdLock =
                    mReceiverCardManager.getMdGroupSwap(portIndex, connectedIndex)
                rdMonitorBean.parseMdGroupSwap(mdLock)

            }else if(rdMonitorBean.isSmartModuleExist){
                val moduleTopoData =   mReceiverCardManager.getScanFlashParam(portIndex, connectedIndex)
                val flashTopologyInfoBean = nova.android.hwmonitorcomponent.external.bean.FlashTopologyInfoBean (portIndex,connectedIndex,moduleTopoData)

                // The topology is read only for a valid header with nonzero dimensions, using 16
                // bytes per cell; for example, 4 columns and 3 rows request 192 bytes.
                if (flashTopologyInfoBean.isTopoValid && flashTopologyInfoBean.flashCols != 0 &&  flashTopologyInfoBean.flashRows != 0){
                    val flashTopoByte =      mReceiverCardManager.getFlashTopology ( portIndex, connectedIndex,
                        flashTopologyInfoBean.flashCols * flashTopologyInfoBean.flashRows * 16)
                    flashTopologyInfoBean.parseFlashTopology(flashTopoByte)
                }
                rdMonitorBean.flashTopologyInfo = flashTopologyInfoBean
                // The byte count to request for module data, worked out from the parsed topology
                // entries.
                val getModuleLength =    getModuleLength( rdMonitorBean.flashTopologyInfo.flashTopologyBeans)

                if (rdMonitorBean.flashTopologyInfo != null && rdMonitorBean.flashTopologyInfo.isTopoValid){
                    if (getModuleLength != 0){
                        // Waits before reading module data, 20 ms per module; for example, 4
                        // columns by 3 rows gives 12 modules and 240 ms, blocking the calling
                        // thread.
                        Thread .sleep (moduleReadDelayTime(rdMonitorBean.flashTopologyInfo.flashCols * rdMonitorBean.flashTopologyInfo.flashRows))
                        val moduleData =   mReceiverCardManager.getModuleMonitorData ( portIndex, connectedIndex,getModuleLength)
                        rdMonitorBean.parseModuleMonitorData(moduleData)
                    }
                }
            }
            // Set once the branch reads succeed; a later failed version read leaves it true while
            // the version fields stay unset.
            rdMonitorBean.isWorkedStatus = true

            // The version and model reads take the port as an Int, unlike the calls above.
            val byteArray   =   mReceiverCardManager.fpgaApplicationInfo ( portIndex.toInt(), connectedIndex)
            rdMonitorBean.remarksVersionInfo = rdMonitorBean.parsefpagVersionData(byteArray)

            val fpgaversionByteArray   =    mReceiverCardManager.fpgaVersion ( portIndex.toInt(), connectedIndex)
            rdMonitorBean.fpgaHardwareVersionInfo  =    rdMonitorBean.parsefpagData(fpgaversionByteArray)

            val mcuByteArray   =   mReceiverCardManager.mcuVersion ( portIndex.toInt(), connectedIndex)
            rdMonitorBean.mcuHardwareVersionInfo  = rdMonitorBean.parsefpagData(mcuByteArray)

            val modleId   =  mReceiverCardManager.modleId ( portIndex.toInt(), connectedIndex)
            rdMonitorBean.hardwareDeviceodel = modleId

            mLogger.info ("getReceiverCardMonitorData = {} ,fpgaHardwareVersionInfo = {} ,hardwareDeviceodel = {} ，mcuHardwareVersionInfo = {}",
                rdMonitorBean.remarksVersionInfo,rdMonitorBean.fpgaHardwareVersionInfo,rdMonitorBean.hardwareDeviceodel,rdMonitorBean.mcuHardwareVersionInfo)
        } catch (e: NovaException) {
            mLogger.error("getReceiverCardMonitorData: ${e.message}")
        } catch (e: Exception){
            mLogger.error("getReceiverCardMonitorData: ${e.message}")
        }
        return rdMonitorBean
    }

    /**
     * Does nothing; all dependencies come from injection in the constructor.
     */
    override fun init(context: Context) {}


    /**
     * @description: 获取监视卡的数据
     */
    override fun getMonitorCardData(
        portIndex: Byte,
        connectedIndex: Short
    ): nova.android.hwmonitorcomponent.external.bean.MdBean {
        // Repeats the whole receiver read; mdBean is filled only when a monitor card was detected.
        return getReceiverCardMonitorData(portIndex, connectedIndex).mdBean
    }



    override fun getModuleMonitorData(
        portIndex: Byte,
        connectedIndex: Short
    ): MutableList<nova.android.hwmonitorcomponent.external.bean.ModuleMonitorBean> {
        // Module beans are filled only in the smart-module branch when the module length is
        // nonzero.
        return getReceiverCardMonitorData(portIndex, connectedIndex).moduleMonitorBeans
    }

    override val allReceiverCardMonitorData: List<nova.android.hwmonitorcomponent.external.bean.RdMonitorBean>
        get() {
        val rdMonitorBeans: MutableList<nova.android.hwmonitorcomponent.external.bean.RdMonitorBean> =
            mutableListOf()
        val displayInfoList = mSoftSpace.ledDisplayInfoList
        // A null or empty display list yields an empty result without touching any card.
        if (displayInfoList.isNullOrEmpty()) {
            return rdMonitorBeans
        }
        // Only the first display's regions are monitored.
        val displyInfo = mSoftSpace.ledDisplayInfoList[0]

        val instance = displyInfo.getScanBoardRegionInfoList()

        // An empty region list becomes null, so the forEach below is skipped and the empty list is
        // returned.
        val scanBoardRegionInfoList = if (instance.isEmpty())
            null
        else
            instance

        scanBoardRegionInfoList?.forEach {
            // Each region is read in turn, including any sleeps, so total time grows with the
            // region count.
            val rdMonitorBean =
                getReceiverCardMonitorData(it.portIndex, it.connectIndex.toShort())
            rdMonitorBeans.add(rdMonitorBean)
        }
        return rdMonitorBeans
    }


    override fun setInjector(injector: nova.android.hwmonitorcomponent.external.api.HWMonitorInjector?) {
        mHWMonitorInjector = injector
    }


    /**
     * Adds groupNum times 2 plus 22 for each entry; entries with groupNum 4 and 6 give 30 + 34 =
     * 64 bytes, and an empty list gives 0, which skips the module read.
     */
    private fun getModuleLength(flashTopologyInfo: List< nova.android.hwmonitorcomponent.external.bean.FlashTopologyBean>):Int{

        var moduleLength =   0
        flashTopologyInfo.forEach {
            moduleLength = moduleLength + it.groupNum * 2 + 22
        }
        return moduleLength
    }

    /**
     * Returns 20 ms per module, or 1000 ms when the count is 0.
     */
    private fun moduleReadDelayTime(moduleCount: Int): Long {
        return if (moduleCount != 0) {
            20*moduleCount.toLong()
        }else{
            1000L
        }
    }



}
