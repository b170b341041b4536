/*
 * Runs device upgrades from a local path, a cloud URL, an SDK download channel or a plugged-in U
 * disk, and reports their progress and outcome. The handled package kinds are .apk, OS .zip, FPGA
 * .bit.bin and .nuzip bundles. Every path ends in upgrade(UpgradeInfo, ...), which downloads first
 * when isNeedDownload is set and then dispatches by packageType to the system-setting APIs. A
 * .nuzip bundle is unpacked into /cache/update, and each inner package is fed back through that
 * same method. A stored UpgradeRecord marks an upgrade as in progress, so checkUpgradeOnBoot can
 * compare versions on the next start and either continue the upgrade or finish it. Final results
 * queue in reportData and are sent only once onVnnoxCreated finds the cloud session alive; init
 * must run before anything else so the lateinit APIs exist.
 */
package nova.android.upgradeservice.internal.impl

import android.content.Context
import android.os.SystemClock
import android.util.Base64
import java.io.File
import java.io.IOException
import java.io.StreamCorruptedException
import java.net.ConnectException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.bean.StateBean
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.downloadcomponent.external.api.IDownloadService
import nova.android.exceptioncomponent.NovaCheckException
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaMultipleFpgaException
import nova.android.exceptioncomponent.NovaNotSupportedPlatformException
import nova.android.exceptioncomponent.NovaNotSupportedProductException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.exceptioncomponent.NovaVersionLowerException
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingAppMangeApi
import nova.android.syssettingcomponent.external.api.ISysSettingFpgaApi
import nova.android.syssettingcomponent.external.api.ISysSettingUpgradeApi
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.FormatUtil
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil
import nova.android.toolscomponent.ZipUtil
import nova.android.udiskcomponent.external.api.UDiskApi
import nova.android.upgradeservice.external.api.UpgradeApi
import nova.android.upgradeservice.external.bean.PackageDescription
import nova.android.upgradeservice.external.bean.UpgradeInfo
import nova.android.upgradeservice.external.contract.UpgradeInjector
import nova.android.upgradeservice.internal.bean.DownloadProgressInfo
import nova.android.upgradeservice.internal.bean.ReportData
import nova.android.upgradeservice.internal.bean.UpdateStateInfo
import nova.android.upgradeservice.internal.bean.UpgradeRecord
import nova.android.upgradeservice.internal.bean.UpgradeReportData
import nova.android.upgradeservice.internal.contract.UpgradeManager
import nova.android.upgradeservice.internal.view.UpdateFloatWindowManager
import nova.android.uploaddownloadlibrary.download.NvDownloadFileListener
import nova.android.versioncomponent.external.api.IVersionApi

/**
 * All collaborators below are lateinit fields that NRouter fills in init, so any upgrade call
 * before init throws UninitializedPropertyAccessException. Download and install callbacks re-enter
 * upgrade recursively, so the mutable counters and the report queue are shared across those
 * re-entries.
 */
internal class UpgradeServiceImpl : UpgradeApi {
    val logger: IBaseLogger = LoggerManager.getRunningLogger("UpgradeServiceImpl")

    /**
     * Scratch directory that a .nuzip is unpacked into. upgradeNuzip empties it before each
     * unpack, and isInsideDirectory keeps inner package names confined to it.
     */
    private val unzipTempDir = "/cache/update"

    /**
     * REST paths on vnnoxRequestApi. Status changes go to pathReportState wrapped as updateList,
     * and throttled download progress goes to pathReportProgress wrapped as downloadList.
     */
    private val pathReportState = "/Rest/reportStatus"
    private val pathReportProgress = "/Rest/fileDownload"

    // 任务类型（更新）
    private val taskType = "UPDATE"

    // 上报类型
    private val upgradeTypeSoftware = "FIRMWARE"
    /**
     * Report type used when every package in a bundle is OS; any other mix is reported under
     * upgradeTypeSoftware.
     */
    val upgradeTypeOs = "OS"

    private var isTransferring = false

    // 20 内部无空间 24 升级包验证失败 56 U盘文件不完整 57 U盘传输中报错 64 U盘更新超时
    private val transferOutTime = 180L

    /**
     * Status values sent in UpdateStateInfo. Start is sent when a cloud download begins, failed
     * when a download gives up, and success or failed when onVnnoxCreated sends a queued result.
     */
    private val upgradeStatusSuccess = 1
    private val upgradeStatusFailed = 2
    private val upgradeStatusStart = 0

    /**
     * Counts consecutive cloud download errors for the whole service. Each onProgress resets it,
     * and exceeding maxFailCount (the sixth error in a row) stops the retries.
     */
    private var failedCount = 0
    internal val maxFailCount = 5

    /**
     * Separate retry counter for upgradeFromSDK downloads, with the same limit as failedCount. It
     * is marked volatile because download callbacks may arrive on another thread.
     */
    @Volatile
    internal var sdkFailedCount = 0

    /**
     * Filled by NRouter.inject in init; nothing else in this class assigns these fields.
     */
    lateinit var downloadApi: IDownloadService

    lateinit var appManageApi: ISysSettingAppMangeApi
    lateinit var sysUpgradeApi: ISysSettingUpgradeApi
    lateinit var fpgaApi: ISysSettingFpgaApi
    lateinit var systemInfo: ISystemKernelInfoApi
    lateinit var versionApi: IVersionApi

    lateinit var sp: ISharedPreference
    lateinit var udiskApi: UDiskApi

    lateinit var reportApi: CloudReportApi
    lateinit var vnnoxRequestApi: VnnoxRequestApi
    /**
     * Set by upgradeFromSDK and kept until the next such call. reportResult sends over the local
     * channel only while this is non-null.
     */
    internal var channelTag: String? = null

    /**
     * Queue of finished upgrade results waiting for the cloud session. onUpgradeOver,
     * upgradeAppAfterOS and upgradeNuzip append to it, and onVnnoxCreated removes each entry after
     * sending it.
     */
    internal var reportData: MutableList<UpgradeReportData> = ArrayList()

    lateinit var localBusinessApi: ILocalBusinessApi

    /**
     * Supplies isVnnoxAlive. While this is null every such check is false, so reports stay queued
     * and interrupted downloads are not resumed.
     */
    private var injector: UpgradeInjector? = null

    /**
     * Must run before any other method because it injects every lateinit collaborator; the context
     * itself is not used.
     */
    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    override fun setInjector(injector: UpgradeInjector) {
        this.injector = injector
    }

    @Throws(
        NovaCheckException::class,
        NovaInvalidParamsException::class,
        NovaMultipleFpgaException::class,
        NovaNotSupportedPlatformException::class,
        NovaNotSupportedProductException::class,
        NovaUnsupportedException::class,
        NovaVersionLowerException::class
    )
    /**
     * upgradeFromUDisk catches exceptions from this check and skips the package, while
     * upgradeNuzip lets them propagate to whoever called upgrade.
     */
    override fun verifyFeasibility(packageDescription: PackageDescription): Boolean {
        return UpgradeManager.verifyFeasibility(packageDescription)
    }

    /**
     * Single-package entry point that every other path ends in. It throws
     * NovaInvalidParamsException synchronously for an empty source, a missing local file or an
     * unknown type, so callers reaching it from callbacks wrap it in try/catch. Install results
     * arrive only through the listener.
     */
    override fun upgrade(upgradeInfo: UpgradeInfo, listener: ResultCallBack<Boolean>) {
        val startTime = System.currentTimeMillis()
        val path = upgradeInfo.source ?: ""
        if (path.isEmpty()) {             // 如果文件路径为空
            throw NovaInvalidParamsException("path is null")
        }
        // For a cloud package the source is a URL. The start status is reported here, and the
        // download later calls back into this method with the local file.
        if (upgradeInfo.isNeedDownload) { // 需要先从云端下载
            reportUpgradeStatus(
                UpdateStateInfo(
                    platform = 2,
                    id = upgradeInfo.md5,
                    status = upgradeStatusStart,
                    time = TimeUtil.getCurrentTime(),
                    softwareVersion = upgradeInfo.version
                )
            )
            upgradeFromCloud(path, upgradeInfo, listener)
            return
        }
        if (!File(path).exists()) { // 如果路径中的文件不存在的话
            throw NovaInvalidParamsException("file not existed: $path")
        }
        logger.info("upgrade: $path")
        // Each branch hands the listener to the matching installer; only the APP branch wraps it,
        // so it can send a local-channel report first.
        when (upgradeInfo.packageType) {
            "NUZIP" -> {
                upgradeNuzip(startTime, upgradeInfo, null, listener)
            }
            "APP" -> {
                appManageApi.installApp(
                    path,
                    upgradeInfo.startupAfterInstalled,
                    upgradeInfo.startupAfterBoot,
                    object : ResultCallBack<Boolean> {
                        override fun onCallBack(
                            data: Boolean?,
                            statusCode: Short,
                            errorDetail: String?
                        ) {
                            // ======== 安装完成后上报状态结果 =======
                            logger.info("data: $data" + ", upgradeInfo.platformType: {}",upgradeInfo.platformType)
                            // The install result goes to the local channel only when platformType
                            // is 1. It is sent as state 4 on success and 2 otherwise, with
                            // statusCode as errorInfo.
                            if (upgradeInfo.platformType == 1) {
                                val state = if (data == true) 4 else 2
                                reportResult(buildReportData(upgradeInfo.md5, state, 0, statusCode.toInt()))
                            }
                            // =================================
                            listener.onCallBack(data, statusCode, errorDetail)
                        }
                    })
            }
            "OS_DIF", "OS" -> {
                // A null version or md5 becomes an empty string and a missing orderSource becomes
                // Source(); the OS installer receives the caller's listener directly.
                sysUpgradeApi.upgradeOS(
                    path,
                    upgradeInfo.version ?: "",
                    upgradeInfo.md5 ?: "",
                    upgradeInfo.checkFeasibility,
                    upgradeInfo.isUpgradeAppAfterOS,
                    upgradeInfo.orderSource ?: Source(),
                    upgradeInfo.orderId,
                    listener
                )
            }
            "FPGA" -> {
                fpgaApi.updateFpga(path, listener)
            }
            "AUTO" -> {
                // Picks the type from the file suffix: fw.bit.bin gives FPGA and pkg.nuzip gives
                // NUZIP. Any other suffix throws, with the extension in the message.
                val type = when {
                    path.endsWith(".apk") -> "APP"
                    path.endsWith(".zip") -> "OS"
                    path.endsWith(".bit.bin") -> "FPGA"
                    path.endsWith(".nuzip") -> "NUZIP"
                    else -> throw NovaInvalidParamsException("unsupported file type: ${upgradeInfo.source?.substringAfterLast(".")}")
                }
                // packageType is overwritten on the caller's object before recursing, so the
                // second call takes a concrete branch and cannot come back to AUTO.
                upgradeInfo.packageType = type
                upgrade(upgradeInfo, listener)
            }
            else -> throw NovaInvalidParamsException("unsupported upgrade type: ${upgradeInfo.packageType}")
        }
    }

    /**
     * Saves an UpgradeRecord before downloading into /cache under the URL's last path segment. An
     * interrupted download can then be found again by checkUpgradeOnBoot or onVnnoxCreated.
     */
    private fun upgradeFromCloud(
        path: String,
        upgradeInfo: UpgradeInfo,
        listener: ResultCallBack<Boolean>
    ) {
        val upgradeRecord = UpgradeRecord(
            path,
            upgradeInfo.version ?: "",
            upgradeInfo.md5 ?: "",
            upgradeInfo.packageType ?: "",
            true,
            true,
            System.currentTimeMillis(),
            true,
            upgradeInfo.orderSource,
            upgradeInfo.orderId
        )
        UpgradeManager.saveUpgradeRecord(upgradeRecord)
        logger.info("download: $path")
        // Time of the last progress report. Starting at 0 makes the first onProgress report at
        // once; after that, at most one report goes out every 5000 ms.
        var updateTime = 0L
        downloadApi.downloadFile(
            path,
            "/cache",
            path.substringAfterLast("/"),
            object : NvDownloadFileListener {
                override fun onSuccess(file: File?) {
                    // Marks the saved record as no longer downloading and points it at the local
                    // file. If the listener gives no File, it falls back to /cache/<name>.
                    val record = UpgradeManager.getUpgradeRecord()
                    record?.let {
                        it.isDownloading = false
                        it.path = file?.absolutePath
                            ?: ("/cache"+File.separator+path.substringAfterLast("/"))
                        UpgradeManager.saveUpgradeRecord(it)
                    }
                    // upgrade can throw, and nothing above this callback would catch it. The
                    // exception is therefore turned into a failed callback carrying the Nova error
                    // code, or 1 for other exceptions.
                    try {
                        upgradeInfo.isNeedDownload = false
                        upgradeInfo.source = file?.absolutePath
                        upgrade(upgradeInfo, listener)
                    } catch (ex : Exception){
                        ex.printStackTrace()
                        listener.onCallBack(false, if(ex is NovaException){ex.errorCode} else{1}, ex.message)
                    }
                }

                override fun onProgress(fileName: String, totalSize: Long, loadedSize: Long) {
                    logger.info("downloading($loadedSize/$totalSize): $fileName")
                    if (System.currentTimeMillis() - updateTime >= 5 * 1000){
                        reportDownloadProgress(upgradeInfo, loadedSize, totalSize)
                        updateTime = System.currentTimeMillis()
                    }
                    failedCount = 0
                }

                // Each error retries by calling upgrade with isNeedDownload still true. That
                // re-sends the start status, saves a fresh record and starts a new download. After
                // more than maxFailCount errors with no progress in between, the record is
                // deleted, a failed status is reported and the listener gets false with code 1.
                override fun onError(errorIndex: Int, tag: String?, throwable: Throwable?) {
                    throwable?.printStackTrace()
                    failedCount++
                    if (failedCount > maxFailCount) {
                        logger.error("download failed, stop, $errorIndex, $tag, ${throwable?.message}")
                        UpgradeManager.deleteUpgradeRecord()
                        reportUpgradeStatus(
                            UpdateStateInfo(
                                platform = 2,
                                id = upgradeInfo.md5,
                                status = upgradeStatusFailed,
                                time = TimeUtil.getCurrentTime(),
                                softwareVersion = upgradeInfo.version
                            )
                        )
                        listener.onCallBack(false,
                            1
                            , throwable?.message ?: "download failed"
                            )
                        return
                    }
                    logger.info("retry download($failedCount): $tag")
                    upgrade(upgradeInfo, listener)
                }
            }
        )
    }

    /**
     * Starts every package at once without waiting for the previous one. subListener counts
     * completions and ANDs the results, so true, false, true gives false. The caller's listener
     * fires once, with the status code and detail of whichever package finished last.
     */
    override fun upgrade(upgradeInfo: List<UpgradeInfo>, listener: ResultCallBack<Boolean>) {
        // An empty list is answered with code 2. A single item is passed straight through, so its
        // own status code reaches the caller.
        if (upgradeInfo.isEmpty()) {
            listener.onCallBack(false, 2, "no need to upgrade")
            return
        }
        if (upgradeInfo.size == 1) {
            upgrade(upgradeInfo.first(), listener)
            return
        }
        var finishedCount = 0
        var result = true
        val subListener = object : ResultCallBack<Boolean> {
            override fun onCallBack(data: Boolean?, statusCode: Short, errorDetail: String?) {
                finishedCount++
                result = result && (data == true)
                if (finishedCount == upgradeInfo.size) {
                    listener.onCallBack(result, statusCode, errorDetail)
                    return
                }
                logger.info("upgraded: $finishedCount/${upgradeInfo.size}, result = $data" +
                            if (data == true){ "" } else{", $statusCode, $errorDetail"})
                return
            }
        }
        upgradeInfo.forEach {
            upgrade(it, subListener)
        }
    }

    /**
     * Cancels the active download and deletes the partial file in WorkingDirectory.CACHE_DIR,
     * found by the source URL's last segment. The stored UpgradeRecord is left as it is.
     */
    override fun stopUpgrade(upgradeInfo: UpgradeInfo) {
        downloadApi.removeDownload()
        val tempFile = WorkingDirectory.CACHE_DIR + File.separator + upgradeInfo.source?.substringAfterLast("/")
        logger.info("remove tempFile: $tempFile")
        FileUtils.deleteFile(tempFile)
        logger.info("stop download upgrade")
    }

    /**
     * Removes leftover .nuzip and .apk files at the top level of CACHE_DIR. A missing directory
     * lists as null, so nothing is deleted.
     */
    override fun deleteNuzipAndApkList() {
        File(WorkingDirectory.CACHE_DIR).listFiles()?.filter {
            it.name.endsWith(".nuzip") || it.name.endsWith(".apk")
        }?.forEach {
            logger.info("delete: ${it.absolutePath}")
            it.delete()
        }
    }

    /**
     * Picks one OS-only .nuzip from the top level of the U-disk paths, copies it into /cache and
     * upgrades from the copy. Progress and errors show only through UpdateFloatWindowManager; the
     * final result is only logged.
     */
    @Throws(NovaCheckException::class, NovaInvalidParamsException::class)
    override fun upgradeFromUDisk() {             // 不包含更新过程的反馈，只有进度反馈
        val upgradePackages = ArrayList<Pair<File, PackageDescription>>()
        udiskApi.getUDiskPaths().forEach { path ->
            File(path).listFiles()?.forEach {
                if (it.name.endsWith(".nuzip")) {
                    val description = UpgradeManager.getDescriptionFromNuzip(
                        it.absolutePath
                    )
                    val packages = description.packages
                    if (description.version.isNullOrEmpty() || packages == null) {
                        // return@forEach leaves the innermost lambda, so it skips only this file
                        // and the scan of the disk continues.
                        return@forEach
                    }
                    if (!packages.all { it.type == "OS" }) { // 仅接受全部为 OS 的升级包
                        return@forEach
                    }
                    // Any exception from the feasibility check is logged and counts as not
                    // feasible, so one bad package never aborts the scan.
                    val isFeasible = try {
                        verifyFeasibility(description)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        logger.info("ignore ${it.absolutePath}, ${exception.message}")
                        false
                    }
                    if (isFeasible) {
                        logger.info("add: ${it.absolutePath}")
                        upgradePackages.add(it to description)
                    }
                }
            }
        }
        // Keeps the entry with the largest formatted version by String comparison, which is
        // lexicographic; among equal versions the first one found stays. The !! relies on the
        // filter above having dropped empty versions.
        var newestPackage = upgradePackages.firstOrNull()
        if (upgradePackages.size > 1) {
            var maxVersion: String = UpgradeManager.getFormattedVersion(upgradePackages.first().second.version!!)
            for (packageFile in upgradePackages.drop(1)) {
                val tempVersion = UpgradeManager.getFormattedVersion(packageFile.second.version!!)
                if (maxVersion < tempVersion) {
                    newestPackage = packageFile
                    maxVersion = tempVersion
                }
            }
        }

        if (newestPackage == null) {
            logger.info("no upgrade package in udisk")
            return
        }

        if (!newestPackage.first.exists()) {
            logger.info("no file in udisk")
            return
        }

        UpdateFloatWindowManager.getInstance().onPlugIn()
        UpdateFloatWindowManager.getInstance().showUpdatingOSFromSys()
        val totalSize = FileUtils.getFileSize(newestPackage.first)
        logger.info("to upgrade: ${newestPackage.first.absolutePath}")
        // Requires 50 MiB (52,428,800 bytes) of headroom. A 200 MiB package needs more than
        // 262,144,000 bytes free in the cache; otherwise error 20 is shown and nothing is copied.
        if (totalSize + (50 * 1024 * 1024) > UpgradeManager.getCacheAvailableSize()) { // 确保 系统空间 大于 升级包大小 + 50M
            logger.info("not enough space: ${UpgradeManager.getCacheAvailableSize()}B")
            onUpgradeError(20) // 20 内部无空间
            return
        }

        // Running total of copied bytes. After 30 MiB of a 120 MiB file, the value passed to the
        // window is 25 percent.
        var copiedSize = 0L
        val destPath = "/cache" + File.separator + newestPackage.first.name
        // copyFile returns whether the copy succeeded; false leads to error 56 below.
        var result = FileUtils.copyFile(
            newestPackage.first.absolutePath,
            destPath,
            object : FileUtils.TransferListener {
                override fun onTransferred(transferredSize: Long) {
                    copiedSize += transferredSize
                    UpdateFloatWindowManager.getInstance().showCopying(FormatUtil.formatFloat(1, copiedSize /totalSize.toFloat() * 100))
                }
            }
        )

        // 超时未取消时提示 U盘更新超时
        val timeOutTask = object : ScheduleTimerExecutor.AbstractFutureTask(){
            // If this fires, it shows error 64 and clears result. It is cancelled once a
            // successful copy is seen.
            override fun execute() {
                onUpgradeError(64)
                result = false
            }
        }
        // transferOutTime is read in seconds, so the timeout is 180 s.
        ScheduleTimerExecutor.schedule(timeOutTask, transferOutTime, TimeUnit.SECONDS)

        // The copy is upgraded as a NUZIP with an empty md5 and Source(1, 11) as order source, so
        // it goes through upgradeNuzip.
        if (result) {
            ScheduleTimerExecutor.cancelTask(timeOutTask)
            upgrade(
                UpgradeInfo(
                    packageType = "NUZIP",
                    isNeedDownload = false,
                    source = destPath,
                    md5 = "",
                    version = newestPackage.second.version,
                    orderSource = Source(1,
                        11
                    )
                ), object : ResultCallBack<Boolean> {
                    override fun onCallBack(
                        data: Boolean?,
                        statusCode: Short,
                        errorDetail: String?
                    ) {
                        logger.info("upgrade ${if (data == true) {
                            "success"
                        } else {
                            "failed, $statusCode, $errorDetail"
                        }}")
                    }
                })
        } else {
            onUpgradeError(56)       // 56 U盘文件不完整
        }
    }

    /**
     * The float window is always told about the removal; error 57 is shown only while
     * isTransferring is true.
     */
    override fun onUDiskPlugOut() {
        UpdateFloatWindowManager.getInstance().onPlugOut()
        if (isTransferring) {
            onUpgradeError(57) // 57 U盘传输中报错
        }
    }

    /**
     * A record kept by UpgradeManager takes priority. Without one, the older shared-preference
     * keys are checked instead.
     */
    override fun checkUpgradeOnBoot(listener: ResultCallBack<Boolean>) {
        logger.info("check upgrade")
        var upgradeRecord = UpgradeManager.getUpgradeRecord()
        if(upgradeRecord != null){
            checkUpgradeResultAndUpgradeApp(upgradeRecord, listener)
        } else{
            checkOldUpgrade(listener)
        }
    }

    override fun saveUpgradeRecord(upgradeRecord: UpgradeRecord): Boolean{
        return UpgradeManager.saveUpgradeRecord(upgradeRecord)
    }

    override fun deleteUpgradeRecord() : Boolean{
        return UpgradeManager.deleteUpgradeRecord()
    }

    /**
     * An upgrade counts as in progress exactly while an UpgradeRecord is stored.
     */
    override fun getDuringUpgrade(): Boolean = UpgradeManager.getUpgradeRecord() != null

    /**
     * Rebuilds an UpgradeRecord from the cloudUpdateInfo preference when UpgradeManager reports an
     * old upgrade or download in progress. A finished download of a .nuzip is typed OS, so the OS
     * version is compared. A missing orderSource becomes Source(1, 4) when updatePlatform was 2,
     * else Source(1, 0). In every other case the record is deleted and the listener gets false
     * with code 19.
     */
    private fun checkOldUpgrade(listener: ResultCallBack<Boolean>){
        logger.info("check from old")
        val cloudUpdateInfo = sp.getJsonBean("cloudUpdateInfo", UpgradeInfo::class.java)
        if (cloudUpdateInfo != null && (UpgradeManager.isOldUpgrading() || UpgradeManager.isOldDownloading())) {
            val path = cloudUpdateInfo.source ?: ""
            val version = cloudUpdateInfo.version ?: ""
            val md5 = cloudUpdateInfo.md5 ?: ""
            val type = if(!UpgradeManager.isOldDownloading() && cloudUpdateInfo.source?.endsWith(".nuzip") == true){
                "OS"
            } else{
                cloudUpdateInfo.packageType ?: ""
            }
            val feasibility = cloudUpdateInfo.checkFeasibility
            val startTime = sp.getLong("updateStartTime")
            val isDownloading = UpgradeManager.isOldDownloading()
            val orderSource =  cloudUpdateInfo.orderSource ?: Source(1, if (sp.getInt("updatePlatform") == 2) 4 else 0)
            val orderId = cloudUpdateInfo.orderId
            checkUpgradeResultAndUpgradeApp(UpgradeRecord(path, version, md5, type, true, feasibility, startTime, isDownloading, orderSource, orderId), listener)
        } else{
            logger.info("no need upgrade")
            UpgradeManager.deleteUpgradeRecord()
            listener.onCallBack(false, 19, "no need upgrade")
        }
    }

    /**
     * Decides whether the recorded upgrade took effect by comparing formatted versions. An
     * unfinished download restarts only while the injector reports vnnox alive; otherwise the
     * listener gets code 18. Finished upgrades are judged by type below, queued for reporting and
     * their record deleted, except where the upgrade continues.
     */
    private fun checkUpgradeResultAndUpgradeApp(upgradeRecord: UpgradeRecord, listener: ResultCallBack<Boolean>){
        val upgradeInfo = UpgradeInfo(upgradeRecord.packageType, upgradeRecord.path, upgradeRecord.isDownloading, upgradeRecord.md5, upgradeRecord.version, upgradeRecord.source, upgradeRecord.orderId, upgradeRecord.isUpgradeAppAfterOS, upgradeRecord.checkFeasibility)
        if(upgradeRecord.isDownloading){
            logger.info("download upgrade package not finished")
            if(injector?.isVnnoxAlive() == true){
                upgrade(upgradeInfo, listener)
            } else{
                listener.onCallBack(false, 18, "vnnox not initialized")
            }
            return
        }
        // Queues the outcome with the record's start time, md5 and order data, then tries to send
        // the queue right away. If vnnox is not alive, the entry waits for a later onVnnoxCreated.
        fun onUpgradeOver(upgradeResult: Boolean, upgradeType: String){
            reportData.add(UpgradeReportData(
                upgradeRecord.version,
                upgradeResult,
                upgradeType,
                upgradeRecord.md5,
                upgradeRecord.startTime,
                System.currentTimeMillis(),
                upgradeRecord.source,
                upgradeRecord.orderId
            ))
            onVnnoxCreated()
        }
        when (upgradeRecord.packageType){
            "APP" -> {
                val currentVersion = versionApi.getSoftwareVersion()
                logger.info("record APP: ${upgradeRecord.version}, current APP: $currentVersion")
                val currentFormattedVersion = UpgradeManager.getFormattedVersion(currentVersion)
                val recordFormattedVersion = UpgradeManager.getFormattedVersion(upgradeRecord.version)
                logger.info("formatted: $recordFormattedVersion, current: $currentFormattedVersion")
                // Equal versions mean the recorded app is installed. If they differ but the
                // package file still exists and the recorded version is greater by String order,
                // the install is retried; anything else is a failure.
                val result = (recordFormattedVersion == currentFormattedVersion)
                when{
                    result -> {
                        logger.info("upgrade app success")
                        onUpgradeOver(result, upgradeTypeSoftware)
                        UpgradeManager.deleteUpgradeRecord()
                        listener.onCallBack(true)
                        return
                    }
                    File(upgradeRecord.path).exists() && (recordFormattedVersion > currentFormattedVersion) -> {
                        logger.info("continue upgrade: ${upgradeRecord.path}")
                        upgrade(upgradeInfo, listener)
                        return
                    }
                    else -> {
                        logger.info("should not happen")
                        onUpgradeOver(result, upgradeTypeSoftware)
                        UpgradeManager.deleteUpgradeRecord()
                        listener.onCallBack(false, 1, "upgrade failed")
                        return
                    }
                }
            }
            "OS" -> {
                UpdateFloatWindowManager.getInstance().showUpdatingSoftwareAfterOS()
                val currentVersion = versionApi.getOsVersion()
                logger.info("record OS: ${upgradeRecord.version}, current OS: $currentVersion")
                val currentFormattedVersion = UpgradeManager.getFormattedVersion(currentVersion)
                val recordFormattedVersion = UpgradeManager.getFormattedVersion(upgradeRecord.version)
                logger.info("formatted: $recordFormattedVersion, current: $currentFormattedVersion")
                val result = (recordFormattedVersion == currentFormattedVersion)
                when{
                    // Only a successful OS upgrade that asks for an app upgrade goes on. An
                    // exception from upgradeAppAfterOS ends the upgrade as a failed OS report, and
                    // its code is both shown and returned.
                    result && upgradeRecord.isUpgradeAppAfterOS -> {
                        if(result){
                            logger.info("upgrade OS success")
                        }
                        logger.info("upgrade app after os")
                        try {
                            upgradeAppAfterOS(upgradeRecord.startTime, upgradeInfo, listener)
                            return
                        } catch (ex: Exception){
                            logger.info(ex.message)
                            onUpgradeOver(false, upgradeTypeOs)
                            UpgradeManager.deleteUpgradeRecord()
                            val errorCode: Short = if(ex is NovaException){ex.errorCode} else{1}
                            onUpgradeError(errorCode)
                            listener.onCallBack(false, errorCode, ex.message)
                            return
                        }
                    }
                    else -> {
                        // Covers an OS upgrade with no follow-up app and a version mismatch alike:
                        // report the outcome and delete the record, then show success or error 1.
                        onUpgradeOver(result, upgradeTypeOs)
                        UpgradeManager.deleteUpgradeRecord()
                        if(result){
                            logger.info("not to upgrade app")
                            UpdateFloatWindowManager.getInstance().showSuccess()
                            listener.onCallBack(result)
                            return
                        } else{
                            logger.info("upgrade OS failed, end")
                            onUpgradeError(1)
                            listener.onCallBack(false, 1, "upgrade failed")
                        }
                    }
                }
            }
            else -> {
                onUpgradeOver(false, upgradeTypeSoftware)
                UpgradeManager.deleteUpgradeRecord()
                listener.onCallBack(false, 36, "unsupported upgrade type: ${upgradeRecord.packageType}")
            }
        }
    }

    /**
     * Continues after an OS upgrade with the first .nuzip found in /system/update/. A
     * NovaVersionLowerException from the feasibility check is reported as success and ends the
     * upgrade. Other check failures are only logged, and the install proceeds. When no package is
     * found, the record is deleted and the listener gets false with code 19.
     */
    @Throws(Exception::class)
    private fun upgradeAppAfterOS(startTime: Long, upgradeInfo: UpgradeInfo, listener: ResultCallBack<Boolean>){
        val appUpgradePackageDir = File("/system/update/")
        if(appUpgradePackageDir.exists()){
            val appUpgradePackage = appUpgradePackageDir.listFiles()?.find{it.name.endsWith(".nuzip")}
            appUpgradePackage?.let{
                val description = UpgradeManager.getDescriptionFromNuzip(it.absolutePath)
                try {
                    UpgradeManager.verifyFeasibility(description)
                } catch (ex: Exception){
                    ex.printStackTrace()
                    logger.info("verify failed: ${ex.message}")
                    if(ex is NovaVersionLowerException){
                        val errorCode: Short = if(ex is NovaException){ex.errorCode} else{1}
                        UpdateFloatWindowManager.getInstance().showSuccess()
                        UpgradeManager.deleteUpgradeRecord()
                        this.reportData.add(
                            nova.android.upgradeservice.internal.bean.UpgradeReportData(
                                description.version ?: "",
                            true,
                            upgradeTypeOs,
                            upgradeInfo.md5 ?: "",
                            startTime,
                            System.currentTimeMillis(),
                            upgradeInfo.orderSource,
                            upgradeInfo.orderId
                            ))
                        onVnnoxCreated()
                        listener.onCallBack(true, errorCode, ex.message)
                        return
                    }
                    logger.info("version higher, continue")
                }
                // Rewrites the caller's UpgradeInfo to point at the bundle. It passes the
                // already-read description, so upgradeNuzip does not parse the bundle again.
                UpdateFloatWindowManager.getInstance().showUpdatingSoftFromSys()
                upgradeInfo.packageType = "NUZIP"
                upgradeInfo.version = description.version
                upgradeInfo.isNeedDownload = false
                upgradeInfo.source = it.absolutePath
                upgradeNuzip(startTime, upgradeInfo, description, object : ResultCallBack<Boolean> {
                    override fun onCallBack(
                        data: Boolean?,
                        statusCode: Short,
                        errorDetail: String?
                    ) {
                        // The record is deleted only on success; after a failure it stays stored.
                        if(data == true){
                            UpdateFloatWindowManager.getInstance().showSuccess()
                            UpgradeManager.deleteUpgradeRecord()
                        } else{
                            UpdateFloatWindowManager.getInstance().showFailed()
                        }
                        reportData.add(nova.android.upgradeservice.internal.bean.UpgradeReportData(
                                description.version ?: "",
                                data == true,
                                upgradeTypeOs,
                                upgradeInfo.md5 ?: "",
                                startTime,
                                System.currentTimeMillis(),
                                upgradeInfo.orderSource,
                                upgradeInfo.orderId
                        ))
                        onVnnoxCreated()
                        listener.onCallBack(data, statusCode, errorDetail)
                        return
                    }

                })
                // This return leaves the whole method, so the no-package handling below runs only
                // when the directory or a .nuzip inside it is missing.
                return
            } ?: logger.info("no app package")
        } else{
            logger.info("no app package")
        }
        UpgradeManager.deleteUpgradeRecord()
        onUpgradeError(19)
        listener.onCallBack(false, 19, "no app package")
    }

    /**
     * Synchronized so two callers cannot drain reportData at once. When vnnox is alive, each entry
     * is sent twice: as a status update (platform 2 for cloud sources, else 1) and as a history
     * entry with 0 for success and 1 for failure. A record still marked as downloading is then
     * resumed. When vnnox is not alive, nothing is sent and the queue is kept.
     */
    @Synchronized
    override fun onVnnoxCreated(){
        if(injector?.isVnnoxAlive() == true){
            val iterator = reportData.iterator()
            while (iterator.hasNext()) {
                val data = iterator.next()
                logger.info("report upgrade ${data.upgradeType} status")
                reportUpgradeStatus(
                    UpdateStateInfo(
                        platform = if(data.source?.isFromCloud() == true){2}else{1},
                        id = data.md5,
                        status = if(data.result){upgradeStatusSuccess}else{upgradeStatusFailed},
                        time = TimeUtil.covertMillis2String(data.endTime),
                        softwareVersion = data.version
                    )
                )
                logger.info("report upgrade ${data.upgradeType} history: ${data.result}")
                reportApi.reportHistoryWithAncient(
                    data.startTime,
                    data.endTime,
                    if(data.result){0}else{1},
                    StateBean(data.upgradeType),
                    taskType,
                    data.upgradeType,
                    taskType,
                    data.source,
                    data.orderId
                )
                // Removing through the iterator lets the list shrink while it is walked. Entries
                // are dropped whether or not the asynchronous requests later succeed.
                iterator.remove()
            }
            val upgradeRecord = UpgradeManager.getUpgradeRecord()
            if(upgradeRecord != null && upgradeRecord.isDownloading){
                logger.info("was downloading")
                checkUpgradeResultAndUpgradeApp(upgradeRecord, object : ResultCallBack<Boolean> {
                    override fun onCallBack(
                        data: Boolean?,
                        statusCode: Short,
                        errorDetail: String?
                    ) {
                        logger.info("upgrade $data, $statusCode, $errorDetail")
                    }

                })
            } else{
                logger.info("not downloading, end")
            }
        } else{
            logger.info("vnnox not alive, wait to report")
        }
    }

    /**
     * Downloads for an SDK caller into WorkingDirectory.CACHE_DIR, checks the md5, then installs
     * through upgrade with type AUTO, so the suffix picks the installer. A null source returns
     * without calling the listener. Progress and results go to the local channel named by
     * channelTag, which this call stores.
     */
    override fun upgradeFromSDK(upgradeInfo: UpgradeInfo, listener: ResultCallBack<Boolean>, channelTag: String?) {
        logger.info("start upgradeFromSDK ")
        val path = upgradeInfo.source ?: return
        var newTime = 0L
        this.channelTag = channelTag
        logger.info("url {}\uFF0C dir {} ", path, WorkingDirectory.CACHE_DIR)
        downloadApi.downloadFile(
            path,
            WorkingDirectory.CACHE_DIR,
            path.substringAfterLast("/"),
            object : NvDownloadFileListener {
                override fun onSuccess(file: File?) {
                    // result is true on an md5 mismatch. The download is then reported as state 2
                    // with error 24 and deleted, and the listener gets code 24.
                    val result = upgradeInfo.md5 != FileUtils.getMd5(file)
                    if(result){
                        if (upgradeInfo.platformType == 1) {
                            reportResult(buildReportData(upgradeInfo.md5, 2, 0, 24))
                        }
                        FileUtils.deleteFile(file?.absolutePath)
                        listener.onCallBack(false, 24, "md5 verify failed")
                        return
                    }
                    //======== 下载完成后上报状态结果 =======
                    if (upgradeInfo.platformType == 1) {
                        reportResult(buildReportData(upgradeInfo.md5, 1, 0))
                    }
                    // ===============================
                    upgradeInfo.isNeedDownload = false
                    // The local path is rebuilt from the URL's last segment, the same name that
                    // was given to downloadFile above.
                    upgradeInfo.source = WorkingDirectory.CACHE_DIR + File.separator + upgradeInfo.source?.substringAfterLast("/")
                    upgradeInfo.packageType = "AUTO"
                    if (FileUtils.isFileExist(upgradeInfo.source)) {
                        try {
                            // chmod and upgrade can both throw. The catch deletes the file,
                            // reports state 2 with error 1, and passes the Nova error code (or 1)
                            // to the listener.
                            chmodFileRight(upgradeInfo.source!!)
                            logger.info("file download success start install: {}", upgradeInfo.source)
                            upgrade(upgradeInfo, listener)
                        } catch (ex: Exception) {
                            logger.error("update failed delete file, ex: ${ex.message}")
                            FileUtils.deleteFile(upgradeInfo.source)
                            reportResult(buildReportData(upgradeInfo.md5, 2, 0, 1))
                            listener.onCallBack(false, if (ex is NovaException) { ex.errorCode } else { 1 }, ex.message)
                        }
                    } else {
                        listener.onCallBack(false, 1, "file not found")
                    }
                }

                override fun onProgress(fileName: String, totalSize: Long, loadedSize: Long) {
                    logger.info("downloading($loadedSize/$totalSize): $fileName")
                    if (System.currentTimeMillis() - newTime >= 5 * 1000)
                    {
                        // Percent as an integer: 25,000,000 of 100,000,000 bytes gives 25. It is
                        // sent with state 3 at most every 5000 ms.
                        reportResult(buildReportData(upgradeInfo.md5, 3, (loadedSize * 100 / totalSize).toInt()))
                        newTime = System.currentTimeMillis()
                    }
                    sdkFailedCount = 0
                }

                // Retries by calling upgradeFromSDK again with the same channelTag. After more
                // than maxFailCount errors in a row, it deletes any UpgradeRecord, reports state 2
                // with getErrorCode's value and calls back false with code 1.
                override fun onError(errorIndex: Int, tag: String?, throwable: Throwable?) {
                    throwable?.printStackTrace()
                    sdkFailedCount++
                    if (sdkFailedCount > maxFailCount) {
                        logger.error("download failed, stop, $errorIndex, $tag, ${throwable?.message}")
                        UpgradeManager.deleteUpgradeRecord()
                        reportResult(buildReportData(upgradeInfo.md5, 2, 0, throwable?.let { getErrorCode(it) }))
                        listener.onCallBack(false,
                            1
                            , throwable?.message ?: "download failed"
                            )
                        return
                    }
                    logger.info("retry download($sdkFailedCount): $tag")
                    upgradeFromSDK(upgradeInfo, listener, channelTag)
                }
            },
            false
        )
    }

    /**
     * Fire-and-forget: the outcome is only logged, and nothing is retried or queued.
     */
    private fun reportUpgradeStatus(stateInfo: UpdateStateInfo) {
        vnnoxRequestApi.requestAsync(pathReportState, "post", mapOf("updateList" to listOf(stateInfo)), object :
            ResultListener<Any> {
            override fun onSuccess(entity: Any?) {
                logger.info("report upgrade ${stateInfo.softwareVersion} status(${stateInfo.status}) success")
            }

            override fun onError(errorCode: Int, errorDetail: String?) {
                logger.info("report upgrade ${stateInfo.softwareVersion} status(${stateInfo.status}) failed, $errorCode, $errorDetail")
            }
        })
    }

    /**
     * Installs every inner package of a .nuzip bundle. It empties the unzip directory, extracts
     * the bundle, sets permissions and then deletes the bundle file. FPGA entries are kept only if
     * their supportedProducts contain this device's productName. The rest are sorted by type
     * descending, so OS_DIF, OS, FPGA, APP start in that order.
     */
    @Throws(Exception::class)
    private fun upgradeNuzip(
        startTime: Long,
        upgradeInfo: UpgradeInfo,
        description: PackageDescription?,
        listener: ResultCallBack<Boolean>
    ) {
        val path = upgradeInfo.source ?: throw NovaInvalidParamsException("path is empty")
        val desc = description ?: UpgradeManager.getDescriptionFromNuzip(path)

        // Checked only when checkFeasibility is set. A false result yields code 24, while
        // exceptions from the check propagate to the caller.
        if (upgradeInfo.checkFeasibility && !verifyFeasibility(desc)) {
            listener.onCallBack(false, 24, "verify failed") // 24 升级包验证失败
            return
        }

        var result = true

        // 首先清空解压文件夹
        logger.info("unzipTempDir : $unzipTempDir")
        FileUtils.deleteFilesInDirectory(unzipTempDir)
        logger.info("start  unzipFolder")
        ZipUtil.unZipFolder(path, unzipTempDir)
        logger.info("unzip")
        chmodFileRight(unzipTempDir)
        // 删除 nuzip
        FileUtils.deleteFileOrDirectory(path)
        logger.info("delete nuzip")

        // An empty package list becomes null, so a missing list and a list with no matching
        // packages both end in code 2.
        val upgradePackages = desc.packages?.ifEmpty { null }?.filter { info ->
            when (info.type) {
                "FPGA" -> {
                    info.supportedProducts?.contains(systemInfo.productName) == true
                }
                else -> {
                    true
                }
            }
        }?.sortedByDescending { it.type }
        if(upgradePackages.isNullOrEmpty()){
            logger.info("no package to upgrade")
            listener.onCallBack(false, 2, "no package to upgrade")
            return
        }
        var upgradeCount = 0
        // Counts callbacks from the inner installs and ANDs their results. On the last one it
        // deletes the record and queues a report typed OS when every described package is OS, else
        // FIRMWARE. It then triggers onVnnoxCreated and gives the listener only the combined
        // result.
        val resultListener = object : ResultCallBack<Boolean> {
            override fun onCallBack(
                data: Boolean?,
                statusCode: Short,
                errorDetail: String?
            ) {
                result = (data ?: false) && result
                upgradeCount++
                logger.info("upgraded: $upgradeCount/${upgradePackages.size}" +
                            ", $data, $statusCode, $errorDetail")
                if (upgradeCount == upgradePackages.size) {
                    logger.info("upgraded success")
                    UpgradeManager.deleteUpgradeRecord()
                    reportData.add(
                        nova.android.upgradeservice.internal.bean.UpgradeReportData(
                        desc.version ?: "",
                        result,
                        if(desc.packages?.all { it.type == "OS" } == true){upgradeTypeOs}else{upgradeTypeSoftware},
                        md5 = "",
                        startTime,
                        System.currentTimeMillis(),
                        upgradeInfo.orderSource,
                        upgradeInfo.orderId
                    ))
                    onVnnoxCreated()
                    listener.onCallBack(result)
                }
            }
        }
        upgradePackages.forEach { packageInfo ->
            val encodedName = Base64.encodeToString(packageInfo.name?.toByteArray(), Base64.NO_WRAP)
            // Each entry's identifier must equal the Base64 (NO_WRAP) encoding of its own name; a
            // mismatch throws out of the loop.
            if ((packageInfo.identifier != encodedName)) {
                throw NovaInvalidParamsException("identifier verify failed")
            }
            val newFile = unzipTempDir + File.separator + packageInfo.name
            // Rejects names that resolve outside the unzip directory: ../x resolves to /cache/x
            // and is refused.
            if (!isInsideDirectory(unzipTempDir, File(newFile))) {
                throw NovaInvalidParamsException("invalid package name: ${packageInfo.name}")
            }
            logger.info("upgrade: ${packageInfo.type}: ${packageInfo.name}, file: $newFile")
            chmodFileRight(newFile)
            upgrade(
                UpgradeInfo(
                    packageType = packageInfo.type,
                    source = newFile,
                    isNeedDownload = false,
                    md5 = "",
                    version = packageInfo.version,
                    orderSource = upgradeInfo.orderSource,
                    orderId = upgradeInfo.orderId,
                    isUpgradeAppAfterOS = packageInfo.isUpgradeAppAfterOS,
                    checkFeasibility = upgradeInfo.checkFeasibility,
                    startupAfterInstalled = packageInfo.startupAfterInstalled,
                    startupAfterBoot = packageInfo.startupAfterBoot
                ), resultListener
            )
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The base
     * directory itself does not count as inside. Path.startsWith matches whole name elements, so
     * /cache/updateX does not match /cache/update.
     */
    private fun isInsideDirectory(baseDir: String, target: File): Boolean {
        val base = File(baseDir).canonicalFile.toPath()
        val resolved = target.canonicalFile.toPath()
        return resolved != base && resolved.startsWith(base)
    }

    // 文件权限（安装过程）
    @Throws(IOException::class, InterruptedException::class)
    internal fun chmodFileRight(filePath: String) {
        // Does nothing when the path does not exist. Otherwise it blocks until chmod exits and
        // does not check the exit code.
        if (FileUtils.isFileExist(filePath)) {
            // The joined command string is used only for the log line.
            val changeFileRight = "chmod -R 755 $filePath"
            // 路径作为单独参数传入，避免被拆分成多个参数
            val process = Runtime.getRuntime().exec(arrayOf("chmod", "-R", "755", filePath))
            process.waitFor()
            logger.info("waitfor end: $changeFileRight")
        }
    }

    /**
     * Only logs and shows the code in the float window; it neither reports to the cloud nor calls
     * any listener.
     */
    internal fun onUpgradeError(code: Short) {
        logger.info("upgrade failed: $code")
        UpdateFloatWindowManager.getInstance().showError(code.toInt())
    }

    /**
     * A null listener is passed, so the response is ignored; status is always 0 here.
     */
    private fun reportDownloadProgress(upgradeInfo: UpgradeInfo, loadedSize: Long, totalSize: Long) {
        val info = DownloadProgressInfo(
            id = upgradeInfo.md5 ?: "",
            download = loadedSize,
            total = totalSize,
            status = 0
        )
        vnnoxRequestApi.requestAsync<Any>(
            pathReportProgress,
            "post",
            mapOf("downloadList" to listOf(info)), null)
    }

    //文件，progress 进度 ,errorInfo 错误码
    fun buildReportData(fileInfo: String?, downloadState: Int, progress: Int = 0, errorInfo: Int? = 0): String {
        // Serializes one local-channel report. updateTime is milliseconds since boot from
        // SystemClock.elapsedRealtime, not wall-clock time.
        val reportData = ReportData()
        reportData.downloadStatus = downloadState
        reportData.fileInfo = fileInfo
        reportData.errorInfo = errorInfo
        reportData.progress = progress
        reportData.updateTime = SystemClock.elapsedRealtime()
        return JsonUtil.toJsonString(reportData)
    }

    /**
     * Branch order matters: StreamCorruptedException and ConnectException are IOException
     * subclasses. They must be tested before the IOException branch, or they would map to 5.
     */
    fun getErrorCode(throwable: Throwable): Int {
        return when (throwable) {
            is StreamCorruptedException -> {
                57
            }
            is ConnectException -> {
                35
            }
            is IOException -> {
                5
            }
            is InterruptedException -> {
                6
            }
            is TimeoutException -> {
                4
            }
            else -> {
                1
            }
        }
    }

    internal fun reportResult(result: String) {
        // channelTag keeps the value from the most recent upgradeFromSDK call. Before any such
        // call, results are only logged.
        if (channelTag != null) {
            localBusinessApi.report(
                channelTag!!,
                1281,
                5,
                result
            )
            logger.info("reportResult: $result")
        } else {
            logger.info("channelTag is null not report by channel")
        }
    }
}
