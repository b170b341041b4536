/*
 * Implements the monitor service by pulling sender and receiver card data from an injected
 * IHwMonitor, disk figures from DiskApi, and CPU and memory figures from VndkManager and
 * ActivityManager, then turning them into monitor beans. Collection-period and connected-hardware
 * configs are stored through MonitorConfigParser, and saving a period config also restarts the
 * report task. The three lateinit dependencies are filled by NRouter injection during
 * construction, so every method that touches them relies on that injection having succeeded. Card
 * data goes through either a plain converter or a config-aware converter, each created on first
 * use.
 */
package nova.android.monitorservice.internal.impl

import android.app.ActivityManager
import android.content.Context

import java.io.File

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.commonlibrary.storage.CloudStorageInfo
import nova.android.commonlibrary.storage.DiskSizeBean
import nova.android.diskcomponent.external.api.DiskApi
import nova.android.diskcomponent.external.bean.DiskInfoBean
import nova.android.exceptioncomponent.NovaForbiddenException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.hwmonitorcomponent.external.api.IHwMonitor
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.monitorservice.external.api.IMonitorReport
import nova.android.monitorservice.external.api.IMonitorService
import nova.android.monitorservice.external.bean.AllMonitorData
import nova.android.monitorservice.external.bean.MonitorCardMonitorInfo
import nova.android.monitorservice.external.bean.ReceiveCardMonitorData
import nova.android.monitorservice.external.bean.ReceiveRegionInfo
import nova.android.monitorservice.external.bean.SenderMonitorInfo
import nova.android.monitorservice.external.bean.config.MonitorCollectPeriodConfig
import nova.android.monitorservice.external.bean.config.MonitorHardwareConfig
import nova.android.monitorservice.internal.contract.MonitorDataConverter
import nova.android.monitorservice.internal.contract.MonitorDataConverterWithConfig
import nova.android.monitorservice.internal.parse.MonitorConfigParser
import nova.android.monitorservice.internal.util.MonitorFinderTools
import nova.android.softspacecomponent.external.bean.HardwareDistribution
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.FormatUtil
import nova.android.toolscomponent.StorageUtil
import nova.system.sdk.inter.vndk.VndkManager

class MonitorServiceImpl : IMonitorService {

    private val mMonitorDataConverter: MonitorDataConverter by lazy { MonitorDataConverter() }
    private val mMonitorDataConverterWithConfig: MonitorDataConverterWithConfig by lazy { MonitorDataConverterWithConfig() }

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("MonitorServiceImpl")

    /**
     * Filled by NRouter injection in init; reading it, mDisk or mMonitorReport before injection
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mMonitor: IHwMonitor

    lateinit var mDisk: DiskApi

    lateinit var mMonitorReport: IMonitorReport

    init {
        // Runs at construction so the lateinit dependencies are set before any override uses them.
        NRouter.getInstance().inject(this)
    }

    override fun getMonitorPeriodConfig(): MonitorCollectPeriodConfig? = MonitorConfigParser.getPeriodConfig()

    @Throws(NovaUnsupportedException::class)
    override fun setMonitorPeriodConfig(periodConfig: MonitorCollectPeriodConfig) {
        MonitorConfigParser.savePeriodConfig(periodConfig)
        // Called only after the save returns, so a save that throws skips the restart.
        mMonitorReport.startReportCareTask()
    }

    override fun getMonitorConnectedConfig(): MonitorHardwareConfig? = MonitorConfigParser.getConnectConfig()

    override fun setMonitorConnectedConfig(connectConfig: MonitorHardwareConfig) {
        MonitorConfigParser.saveConnectConfig(connectConfig)
    }

    @Throws(NovaForbiddenException::class, NovaThirdProtocolRequestException::class)
    override fun getMonitorData(): AllMonitorData =
        mMonitorDataConverter.convert(
            mMonitor.senderCardMonitorData,
            mMonitor.allReceiverCardMonitorData
        )

    /**
     * Takes the same sender and receiver inputs as getMonitorData, but converts them with the
     * config-aware converter.
     */
    @Throws(NovaForbiddenException::class, NovaThirdProtocolRequestException::class)
    override fun getMonitorDataWithMonitorConfig(): AllMonitorData = mMonitorDataConverterWithConfig.convert(
        mMonitor.senderCardMonitorData,
        mMonitor.allReceiverCardMonitorData
    )

    @Throws(NovaForbiddenException::class, NovaThirdProtocolRequestException::class)
    override fun getSenderCardMonitorData(): SenderMonitorInfo =
        mMonitorDataConverter.convertSenderCardData(mMonitor.senderCardMonitorData)

    /**
     * Queries each region entry's receiver card by port and connect index and pairs its converted
     * data with a monitor-card entry; an empty region list yields an empty result.
     */
    @Throws(NovaForbiddenException::class, NovaThirdProtocolRequestException::class)
    override fun getReceiverCardMonitorData(receiveInfoList: ReceiveRegionInfo): MutableList<ReceiveCardMonitorData> {
        val receiveCardRegionInfoList: List<HardwareDistribution.ScanBoardRegionInfo> = receiveInfoList.receiveCardRegionInfo
        val receiveCardMonitorDataList: MutableList<ReceiveCardMonitorData> = ArrayList()
        //根据regionInfo中包含的收发卡和明文屏信息，获取各个收发卡的数据
        for (rcri in receiveCardRegionInfoList) {
            val receiverCardMonitorData = mMonitor.getReceiverCardMonitorData(
                rcri.portIndex,
                rcri.connectIndex.toShort()
            )
            //根据同步的收发卡数据和明文屏数据转换成监控数据
            val receiveCardMonitorData = ReceiveCardMonitorData()
            receiveCardMonitorData.receiveCardMonitorInfo =
                mMonitorDataConverter.convertReceiverCardData(receiverCardMonitorData)
            // A monitor card wins over a smart module when both flags are set; with neither, a
            // placeholder with devWorkStatus 1 and a search mapping built from the card's port and
            // connected index is used.
            val monitorCardMonitorInfo =
            when {
                receiverCardMonitorData.isMdExist -> mMonitorDataConverter.convertMonitorCardData(receiverCardMonitorData)
                receiverCardMonitorData.isSmartModuleExist -> mMonitorDataConverter.convertSmartModuleData(receiverCardMonitorData)
                else -> MonitorCardMonitorInfo().apply {
                    devWorkStatus = 1
                    devMappingList = MonitorFinderTools.getMonitorCardSearchMapping(0, 0, receiverCardMonitorData.portIndex.toInt(), receiverCardMonitorData.connectedIndex.toInt(), 0)
                }
            }
            //转换并添加明文屏数据
            receiveCardMonitorData.monitorCardMonitorInfo = monitorCardMonitorInfo
            receiveCardMonitorDataList.add(receiveCardMonitorData)
        }

        return receiveCardMonitorDataList
    }

    override fun getCpuUsage(): Int {
        val cpuInfo = VndkManager.getControl().getCPUInfo()
        // -1 signals that no CPU info was returned.
        return if (cpuInfo != null) cpuInfo.occupancyRate.toInt() else -1
    }

    override fun getCpuTemperature(): Int {
        val cpuInfo = VndkManager.getControl().getCPUInfo()
        return if (cpuInfo != null) cpuInfo.temperature.toInt() else -1
    }

    /**
     * Divides free by total memory via the getAvailMem and getTotalMemory overrides, formats to
     * two decimals, then scales to a percentage, e.g. 1 GB free of 4 GB gives 0.25, then 25.0.
     */
    override fun getAvailableMemory(): Float {
        // 剩余内存
        val freeMem = availMem
        // 可用内存占比
        return FormatUtil.formatFloat(2, freeMem * 1f / totalMemory) * 100
    }

    override fun getStorageSize(): DiskSizeBean {
        val diskBean = DiskSizeBean()
        // Converts bytes to GiB by dividing by 1 073 741 824 as a double, e.g. 32 212 254 720
        // bytes gives 30.0.
        diskBean.diskTotalSize = FormatUtil.formatDouble(
            2,
            StorageUtil.getTotalExternalMemorySize() / (1024 * 1024 * 1024).toDouble()
        )
        diskBean.diskAvailableSize = FormatUtil.formatDouble(
            2,
            StorageUtil.getAvailableExternalMemorySize() / (1024 * 1024 * 1024).toDouble()
        )
        // Each read of this property queries mDisk again, so the list reflects the disks at call
        // time.
        diskBean.storageInfos = diskSizeToLocal
        return diskBean
    }

    override fun getStorageSizeForVnnox(): MutableList<CloudStorageInfo> {
        return diskSizeToCloud
    }

    /**
     * Reports the total memory in bytes as seen by ActivityManager.
     */
    override fun getTotalMemory(): Long {
        val mi = ActivityManager.MemoryInfo()
        val activityManager =
            BaseApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(mi)
        return mi.totalMem
    }

    /**
     * Reports the available memory in bytes; getAvailableMemory divides this by getTotalMemory.
     */
    override fun getAvailMem(): Long {
        val memInfo = ActivityManager.MemoryInfo()
        val am = BaseApplication.getAppContext()
            .applicationContext
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.getMemoryInfo(memInfo)
        return memInfo.availMem
    }

    /**
     * Builds the sdcard entry first, then one entry per U disk, using free size. The last two
     * arguments are 0 and 524 288 000 bytes (500 MiB) for the sdcard, and 314 572 800 (300 MiB)
     * and 524 288 000 for each U disk. With no U disks, the list holds only the sdcard entry.
     */
    private val diskSizeToLocal: MutableList<DiskSizeBean.StorageInfo>
        get() {
            val totalStorageInfoList: MutableList<DiskSizeBean.StorageInfo> = ArrayList()
            val sdcardInfo: DiskInfoBean = mDisk.getSdcardInfo()
            // 手机存储最小保留空间为500MB
            val sdcardStorage = DiskSizeBean.StorageInfo(
                "LOCAL",
                sdcardInfo.totalSize,
                sdcardInfo.freeSize,
                0,
                500 * 1024 * 1024.toLong()
            )
            totalStorageInfoList.add(sdcardStorage)

            //u盘存储保留空间为300MB
            val uDiskInfoList: List<DiskInfoBean> = mDisk.getUDiskInfo()
            val uDiskList: MutableList<DiskSizeBean.StorageInfo> = ArrayList()
            for (bean in uDiskInfoList) {
                val uDiskStorageInfo = DiskSizeBean.StorageInfo(
                    "EXTERNAL",
                    bean.totalSize,
                    bean.freeSize,
                    300 * 1024 * 1024.toLong(),
                    500 * 1024 * 1024.toLong()
                )
                uDiskList.add(uDiskStorageInfo)
            }
            totalStorageInfoList.addAll(uDiskList)
            return totalStorageInfoList
        }

    /**
     * Keeps the same order as diskSizeToLocal, but reports name and used size instead of free
     * size. It adds the media-folder usage for each path and wraps U disk names as "UDisk[name]".
     * The reserved-size arguments match those of the local list.
     */
    private val diskSizeToCloud: MutableList<CloudStorageInfo>
        get() {
            val totalStorageInfoList: MutableList<CloudStorageInfo> = ArrayList()
            val sdcardInfo: DiskInfoBean = mDisk.getSdcardInfo()
            // 手机存储最小保留空间为500MB
            val sdcardStorage = CloudStorageInfo(
                sdcardInfo.name,
                sdcardInfo.totalSize,
                sdcardInfo.usedSize,
                mediaFileUsedStorage(sdcardInfo.path),
                0,
                500 * 1024 * 1024.toLong()
            )
            totalStorageInfoList.add(sdcardStorage)

            //u盘存储保留空间为300MB
            val uDiskInfoList: List<DiskInfoBean> = mDisk.getUDiskInfo()
            val uDiskList: MutableList<CloudStorageInfo> = ArrayList()
            for (bean in uDiskInfoList) {
                val uDiskStorageInfo = CloudStorageInfo(
                    "UDisk[" + bean.name + "]",
                    bean.totalSize,
                    bean.usedSize,
                    mediaFileUsedStorage(bean.path),
                    300 * 1024 * 1024.toLong(),
                    500 * 1024 * 1024.toLong()
                )
                uDiskList.add(uDiskStorageInfo)
            }
            totalStorageInfoList.addAll(uDiskList)
            return totalStorageInfoList
        }

    /**
     * Builds path + separator + NOVA_VIPLEX_TERMINAL + separator and sums the sizes of its cloud,
     * program and media subfolders.
     */
    private fun mediaFileUsedStorage(path: String): Long {
        val rootPathBuilder =
            StringBuilder().append(path).append(File.separator).append(WorkingDirectory.NOVA_VIPLEX_TERMINAL)
                .append(File.separator)
        val rootPath = rootPathBuilder.toString()
        return FileUtils.getFolderSize(rootPath + "cloud") +
                FileUtils.getFolderSize(rootPath + "program") +
                FileUtils.getFolderSize(rootPath + "media")
    }

    /**
     * No setup happens here; dependencies are filled by the injection in the constructor.
     */
    override fun init(context: Context) {

    }
}
