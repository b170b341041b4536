/*
 * Finds which USB cellular module is attached by reading its vendor and product IDs from sysfs,
 * caches the matching entry, and talks to it through AT commands sent by the injected settings
 * API. It also runs a firmware update. startUpdate checks the file, hands its path to
 * UpdateManager and registers download and update listeners. The listeners scale each 0–100
 * callback into one overall progress value, held in a single shared status object that
 * getUpdateStatus reads. After a successful update the update directory is emptied, and the code
 * polls until the module is detected again and answers ATI. The lateinit @Autowired APIs are
 * filled during init through NRouter, so AT and file calls throw if made before that.
 */
package nova.android.mobilecomponent.internal.impl

import android.content.Context
import com.ralledor.update.IUpdateManager
import com.ralledor.update.UpdateManager
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.collections.List
import nova.android.cachecomponent.Cache
import nova.android.cachecomponent.CacheLoader
import nova.android.cachecomponent.CacheManager
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.exceptioncomponent.NovaCommonException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.mobilecomponent.external.api.MobileModuleApi
import nova.android.mobilecomponent.external.bean.Module4gBean
import nova.android.mobilecomponent.external.bean.ModuleCheckUpdateInfo
import nova.android.mobilecomponent.external.bean.ModuleStatusUpdateInfo
import nova.android.mobilecomponent.external.bean.ModuleTransportUpdateInfo
import nova.android.mobilecomponent.external.bean.ModuleUpdateResult
import nova.android.mobilecomponent.external.contract.IModuleListener
import nova.android.moduleannotation.Autowired
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi
import nova.android.syssettingcomponent.external.api.ISysSettingMobileApi
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.SystemPropertiesProxy

/**
 * @description 移动模块相关实现类
 */
class MobileModuleImpl : MobileModuleApi {

    private val logger = LoggerManager.getRunningLogger("MobileModuleImpl")

    private val parentPath = "/sys/bus/usb/devices/"
    /**
     * Only the presence of this device node counts as the module existing. The cache loader reads
     * IDs only when it is present.
     */
    private val modulePath = "/dev/ttyUSB0"

    /**
     * Milliseconds. Used as the pause before the post-update check and between ATI retries.
     */
    private val INIT_SLEEP_TIME = 5 * 1000//模块重启后的初始等待时长
    /**
     * Milliseconds between detection polls in checkModuleInit. With 30 polls this gives roughly 60
     * s.
     */
    private val INIT_MODULE_SLEEP_TIME = 2 * 1000//模块寻找重试等待时长

    /*****************************模块升级专用******************************************/

    private val UPDATE_START_PROGRESS = 0
    /**
     * The update phases share the progress bar: 5 + 20 + 55, plus the two restart shares 15 + 5,
     * adds up to exactly 100.
     */
    private val UPDATE_CHECK_PROGRESS = 5
    private val UPDATE_DOWNLOAD_PROGRESS = 20
    private val UPDATE_PROGRESS = 55

    private val MODULE_RESTART_INIT = 15
    private val MODULE_RESTART_AT_NORMAL = 5

    /**
     * Compared with UpdateManager's status. When they are equal, reboot and power switching refuse
     * to run.
     */
    private val MODULE_UPGRADING_SDK = 1
    @Autowired
    lateinit var atApi: ISysSettingMobileApi
    @Autowired
    lateinit var sysFile: ISysSettingFileOperateApi
    @Autowired
    lateinit var kernelInfo: ISystemKernelInfoApi
    /**
     * Created on first use by setUpdateStatus. Written from the listener callbacks and the restart
     * checks, and read by getUpdateStatus.
     */
    private var mModuleStatusUpdateInfo: ModuleStatusUpdateInfo? = null

    internal var mIServiceListener: IModuleListener? = null

    /**
     * Entries are matched by exact string equality with the contents of the sysfs
     * idVendor/idProduct files. The last field is the type that rebootMobileModule maps to a reset
     * command and that sendAtCommand receives.
     */
    private val modules: List<Module4gBean> by lazy {
        listOf(
            Module4gBean("19d2", "1476", "ZTE", 1),
            Module4gBean("305a", "1406", "ZTE-Foreign", 1),
            Module4gBean("1e0e", "9001", "SIMCOM", 2),
            Module4gBean("2c7c", "0125", "Quectel-EC25", 3),
            Module4gBean("2c7c", "6002", "Quectel-EC200S", 3)
        )
    }
    private val maxATRetryTime = 5
    /**
     * Seconds between writing power off and the scheduled power on.
     */
    private val switchPowerTime = 30L
    private val mobile4GPowerPath = "/sys/class/leds/4g/brightness"
    private val mobilePowerOff = "0"
    private val mobilePowerOn = "1"


    /* 存储已初始化的模块对象 */
    private val keyModule = "keyModule"
    /**
     * Holds at most the one keyModule entry. A miss runs ModuleCacheLoader.load, which probes
     * sysfs.
     */
    private val moduleCache: Cache<String, Module4gBean> =
        CacheManager<String, Module4gBean>().build(ModuleCacheLoader())

    /**
     * Injection must come first, because every later AT or file call goes through the lateinit
     * fields it fills.
     */
    override fun init(context: Context) {
        // 初始化application路由管理操作
        NRouter.getInstance().inject(this)
        // 初始化4G模块升级路径
        initModuleUpdateDir()
    }

    /**
     * 功能描述：判断模块是否存在
     *
     * @return true：存在，false:不存在
     */
    override fun isMobileModuleExist(): Boolean {
        val obj = File(modulePath)
        return obj.exists()
    }

    /**
     * 功能描述：判断模块工作是否正常
     *
     * @return true：正常，false:异常
     */
    override fun isMobileModuleWorkNormal(): Boolean {
        // Null when detection fails for any reason, so no AT command is tried.
        val mMobileBean: Module4gBean? = getCurrentModule()
        if (mMobileBean == null) {
            logger.info("get module null")
            return false
        }

        // Up to five attempts. The 1 s sleep happens only when the reply is non-empty without
        // "OK". An empty reply or an exception retries at once, so failing attempts can finish
        // quickly.
        for (i in 1..maxATRetryTime) {
            try {
                //获取相应的4G信息
                val info = atApi.sendAtCommand("AT", mMobileBean.type)
                if (info.isNotEmpty()) {
                    if (info.contains("OK")) {
                        return true
                    } else {
                        logger.info("AT command result: $info")
                        Thread.sleep(1000)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * 功能描述：判断SIM卡是否存在, and 获取最新SIM卡状态（+CPIN: READY or +CME ERROR: SIM not inserted）
     *
     * @return true：存在，false:不存在
     */
    override fun isSimCardExist(): Pair<Boolean, String> {
        val mMobileBean: Module4gBean? = getCurrentModule()
        return when (mMobileBean) {
            null -> {
                logger.info("get module null")
                Pair(
                    false,
                    "mobile module not yet init, please wait try again"
                )
            }
            else -> {
                // Not wrapped in try, so a failing AT call propagates to the caller. The raw reply
                // is returned with the flag so callers can show the exact SIM error.
                val result = atApi.sendAtCommand("AT+CPIN?", mMobileBean.type)
                return Pair(
                    result.contains("+CPIN: READY") ,
                    result
                )
            }
        }
    }

    /**
     * 功能描述：获取当前模块
     *
     * @return Module4gBean
     */
    override fun getCurrentModule(): Module4gBean? {
        try {
            // Any exception raised while loading, including the loader's NovaNullException, is
            // caught here and turned into a null result.
            return moduleCache.getUnchecked(keyModule)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        logger.info("get $keyModule null")
        return null
    }

    @Throws(NovaTimeoutException::class)
    override fun rebootMobileModule(): String {
        val updateStatus = UpdateManager.getInstance().getUpdateStatus()
        logger.info("rebootMobileModule status = {}", updateStatus)
        // Rejected while UpdateManager reports the upgrading state, so a reset never interrupts a
        // firmware write.
        if (updateStatus == MODULE_UPGRADING_SDK) {
            throw NovaCommonException("The module is restarting and the current command cannot be executed")
        } else {
            val mMobileBean: Module4gBean? = getCurrentModule()
            val moduleType = mMobileBean?.type
            // For example, a Quectel entry (type 3) is reset with "AT+CFUN=1,1". Unknown types
            // throw before anything is sent.
            val result = when (moduleType) {
                3 -> "AT+CFUN=1,1"
                1 -> "AT+ZRST"
                2 -> "AT+CRESET"
                null -> throw NovaNullException("module is null")
                else -> throw NovaUnsupportedException("unsupported module type: ${getCurrentModule()?.type}")

            }

            logger.info("rebootMobileModule sendAtCommand")
            // The non-null assertion holds because the null branch above has already thrown.
            return atApi.sendAtCommand(result, moduleType!!)
        }
    }

    override fun switchPowerModule() {
        val updateStatus = UpdateManager.getInstance().getUpdateStatus()
        logger.info("rebootMobileModule status = {}", updateStatus)
        if (updateStatus == MODULE_UPGRADING_SDK) {
            throw NovaCommonException("The module is restarting and the current command cannot be executed")
        } else {
            try {
                // 1. switch off 4G module power
                sysFile.writeToSystemFile(mobile4GPowerPath, mobilePowerOff.toString())
                // 2. delay 30 seconds
                ScheduleTimerExecutor.schedule(
                    object :
                        ScheduleTimerExecutor.AbstractFutureTask("") {
                        override fun execute() {
                            try {
                                // switch on 4G module power
                                sysFile.writeToSystemFile(mobile4GPowerPath, mobilePowerOn.toString())
                            } catch (e: Exception) {
                                logger.error("switchPowerModule: ",e)
                            }
                        }
                    },
                    switchPowerTime,
                    TimeUnit.SECONDS
                )
            } catch (e: Exception) {
                logger.error("switchPowerModule: ", e)
            }
        }
    }

    /*****************************模块升级功能实现******************************************/

    override fun checkUpdateInfo(): ModuleCheckUpdateInfo {
        val moduleUpdateInfo = ModuleCheckUpdateInfo().apply {
            // Falls back to 0 when setInjector has not been called.
            this.sdAvailableSize = mIServiceListener?.getAvailableMemory() ?: 0
            this.updateFilePath = WorkingDirectory.MODULE_UPDATE_DIR
        }
        return moduleUpdateInfo
    }

    override fun startUpdate(module: ModuleTransportUpdateInfo): ModuleUpdateResult {
        // 结果码 4 表示升级进行中
        setUpdateStatus(UPDATE_START_PROGRESS, 4)
        val path = WorkingDirectory.MODULE_UPDATE_DIR + "/" + module.updateFileName
        logger.info("startUpdate path {}", path)
        // A non-zero check code goes straight back to the caller, and the stored status is reset
        // to progress 0, result 0.
        val checkUpdateFileResult = checkUpdateFile(module)
        if (checkUpdateFileResult != 0) {
            setUpdateStatus(UPDATE_START_PROGRESS, 0)
            return ModuleUpdateResult().apply {
                this.updateResult = checkUpdateFileResult
            }
        }
        val setPathResult = setFilePathAndStartUpdate(path)
        logger.info("startUpdate setPathResult {}", setPathResult)
        // Only a return value of 1 means the path was accepted. Any other value becomes the update
        // result.
        if (setPathResult == 1) {
            setUpdateStatus(UPDATE_CHECK_PROGRESS, 4)
            // The listeners are registered only after the path is accepted. From then on, progress
            // advances only through their callbacks.
            startDownloadListener()
            startUpdateListener()
        } else {
            setUpdateStatus(UPDATE_START_PROGRESS, 0)
            return ModuleUpdateResult().apply {
                this.updateResult = setPathResult
            }
        }
        // Returns "in progress" at once. Callers follow the rest through getUpdateStatus.
        return ModuleUpdateResult().apply {
            this.updateResult = 4
        }
    }

    internal fun setFilePathAndStartUpdate(path: String) =
        UpdateManager.getInstance().setFilePath(path)

    internal fun startDownloadListener() {
        logger.info("startDownloadListener()")
        UpdateManager.getInstance()
            .setDownloadListener(
                object : IUpdateManager.DownloadListener {
                    override fun onDownloadProgress(downloadProgress: Int) {
                        logger.debug("downloadProgress = {}", downloadProgress)
                        // The 100f avoids integer division. For example, downloadProgress 50 gives
                        // 5 + (20 × 0.5) = 15.
                        val progress =
                            UPDATE_CHECK_PROGRESS + (UPDATE_DOWNLOAD_PROGRESS * (downloadProgress / 100f)).toInt()
                        setUpdateStatus(progress, 4)
                    }

                    override fun onDownloadSuccess() {
                        logger.info("onDownloadSuccess()")
                        val progress = UPDATE_CHECK_PROGRESS + UPDATE_DOWNLOAD_PROGRESS
                        setUpdateStatus(progress, 4)
                    }

                    override fun onDownloadFail(errCode: Int) {
                        logger.error("onDownloadFail errorCode = {}", errCode)
                        // Keeps the last progress reached and stores the error code as the result.
                        setUpdateStatus(mModuleStatusUpdateInfo?.updateProgress ?: 0, errCode)
                    }
                }
            )
    }

    internal fun startUpdateListener() {
        logger.info("startUpdateListener()")
        UpdateManager.getInstance()
            .setUpdateListener(
                object : IUpdateManager.UpdateListener {
                    override fun onUpdateProgress(updateProgress: Int) {
                        logger.debug("onUpdateProgress = {}", updateProgress)
                        // For example, updateProgress 40 gives 5 + 20 + (55 × 0.4) = 47.
                        val progress =
                            UPDATE_CHECK_PROGRESS + UPDATE_DOWNLOAD_PROGRESS + (UPDATE_PROGRESS * (updateProgress / 100f)).toInt()
                        setUpdateStatus(progress, 4)
                    }

                    override fun onUpdateSuccess() {
                        logger.info("onUpdateSuccess()")
                        setUpdateStatus(
                            UPDATE_CHECK_PROGRESS + UPDATE_DOWNLOAD_PROGRESS + UPDATE_PROGRESS,
                            4
                        )
                        // Both run on the callback's thread and block it with sleeps. The restart
                        // checks alone can take several minutes.
                        deleteUpdateFile()
                        moduleRestart()
                    }

                    override fun onUpdateFail(errCode: Int) {
                        logger.error("onUpdateFail errorCode = {}", errCode)
                        setUpdateStatus(mModuleStatusUpdateInfo?.updateProgress ?: 0, errCode)
                    }
                }
            )
    }

    internal fun moduleRestart() {
        try {
            Thread.sleep(INIT_SLEEP_TIME.toLong())
            logger.info("moduleRestart reboot wait 5s")
        } catch (ex: Exception) {
            logger.error("moduleRestart reboot sleep Exception")
        }

        logger.info("moduleRestart checkModuleInit and checkModuleATNormalInit")
        // The AT check runs only if the module was detected first, because && short-circuits.
        if (checkModuleInit() && checkModuleATNormalInit()) {
            logger.info("moduleRestart reboot has start")
            val updateProgress =
                UPDATE_CHECK_PROGRESS + UPDATE_DOWNLOAD_PROGRESS + UPDATE_PROGRESS + MODULE_RESTART_INIT + MODULE_RESTART_AT_NORMAL
            // Success ends at 100 with result 1. The else branch leaves progress at 80 with result
            // 2.
            setUpdateStatus(updateProgress, 1)
        } else {
            val startProgress = UPDATE_CHECK_PROGRESS + UPDATE_DOWNLOAD_PROGRESS + UPDATE_PROGRESS
            setUpdateStatus(startProgress, 2)
        }
    }

    /**
     * 功能描述：删除文件目录下的全部文件
     *
     */
    internal fun deleteUpdateFile() {
        val pathDir = File(WorkingDirectory.MODULE_UPDATE_DIR)
        if (!pathDir.exists()) {
            return
        }
        // Only direct children are removed. File.delete returns false for a non-empty
        // subdirectory, and that result is ignored.
        val children = pathDir.listFiles()
        if (children != null) {
            for (f in children) {
                f.delete()
            }
        }
    }

    override fun getUpdateStatus(): ModuleStatusUpdateInfo {
        // A fresh object is returned, so callers cannot change the shared status. Both fields read
        // 0 before any update has run.
        val status = ModuleStatusUpdateInfo().apply {
            this.updateResult = mModuleStatusUpdateInfo?.updateResult ?:0
            this.updateProgress = mModuleStatusUpdateInfo?.updateProgress ?:0
        }
        return status
    }

    override fun resetUpdateStatus(){
        setUpdateStatus(UPDATE_START_PROGRESS, 0)
    }

    internal fun checkUpdateFile(module: ModuleTransportUpdateInfo): Int {
        // Missing MD5 or name, or a size of zero or less, gives code 3.
        if (module.updateFileMD5.isNullOrEmpty()
            || module.updateFileName.isNullOrEmpty()
            || module.updateFileSize <= 0L
        ) {
            logger.info("checkUpdateFile params is null , return")
            return 3
        } else {
            val updateFile = getUpdateFile(module.updateFileName)
            if (updateFile == null) {  //文件不存在
                logger.info("checkUpdateFile file not exist , return")
                return 5
            } else if (module.updateFileMD5 != FileUtils.getMd5(updateFile)) {
                logger.info("checkUpdateFile file verify failure , return")
                return 6
            }
            // The file size must be strictly below the free memory. Without a listener the limit
            // is 0, so every file fails with 7.
            if (module.updateFileSize >= (mIServiceListener?.getAvailableMemory() ?: 0L)) {
                logger.info("checkUpdateFile no space , return")
                return 7
            }
        }
        return 0
    }

    internal fun getUpdateFile(name: String?): File? {
        if (name.isNullOrEmpty()) {
            return null
        }
        val file = File(WorkingDirectory.MODULE_UPDATE_DIR, name)
        return if (!file.exists()) {
            null
        } else {
            // A second File with the same path is returned. It is equal to the one already
            // checked.
            File(WorkingDirectory.MODULE_UPDATE_DIR, name)
        }
    }
    /**
     * Both fields are always overwritten together, so progress and result stay consistent as a
     * pair.
     */
    internal fun setUpdateStatus(updateProgress: Int, resultCode: Int) {
        if (mModuleStatusUpdateInfo == null) {
            mModuleStatusUpdateInfo = ModuleStatusUpdateInfo()
        }
        mModuleStatusUpdateInfo!!.updateProgress = updateProgress
        mModuleStatusUpdateInfo!!.updateResult = resultCode
        logger.debug(
            "setUpdateStatus updateProgress = {} , resultCode = {}",
            mModuleStatusUpdateInfo!!.updateProgress,
            mModuleStatusUpdateInfo!!.updateResult
        )
    }
    /**
     * 设置上层CallBack
     *
     * @param listener callback
     */
    override fun setInjector(listener: IModuleListener) {
        mIServiceListener = listener
    }
    internal fun initModuleUpdateDir() {
        val file = File(WorkingDirectory.MODULE_UPDATE_DIR)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    internal fun checkModuleInit(): Boolean {
        // Thirty polls. For example, i = 15 gives 80 + (15 × 0.5) = 87, and i = 30 gives 95. Each
        // call to getCurrentModule runs the sysfs probe again while nothing is cached.
        for (i in 1..30) {
            val progress =
                UPDATE_CHECK_PROGRESS + UPDATE_DOWNLOAD_PROGRESS + UPDATE_PROGRESS + (MODULE_RESTART_INIT * (i / 30f)).toInt()
            setUpdateStatus(progress, 4)
            if (getCurrentModule() != null) {
                return true
            }
            try {
                Thread.sleep(INIT_MODULE_SLEEP_TIME.toLong())
                logger.info("sleep getModule checkModuleInit()")
            } catch (ex: Exception) {
                logger.error("checkModuleInit Exception")
            }
        }
        // One last check after the final sleep.
        return getCurrentModule() != null
    }

    internal fun checkModuleATNormalInit(): Boolean {
        var isSuccess = false
        // Up to 24 attempts with a 5 s sleep each, so about 2 minutes. Progress runs from 95 to
        // 100; for example, i = 12 gives 95 + 2 = 97. Type 0 is passed if the module vanished in
        // the meantime.
        for (i in 1..24) {
            setUpdateStatus(
                UPDATE_CHECK_PROGRESS + UPDATE_DOWNLOAD_PROGRESS + UPDATE_PROGRESS + MODULE_RESTART_INIT + (MODULE_RESTART_AT_NORMAL * (i / 24f)).toInt(),
                4
            )
            try {
                val info = atApi.sendAtCommand(
                    "ATI",
                    getCurrentModule()?.type?:0
                )
                if (info.isNotEmpty() && info.contains("Revision")) {
                    isSuccess = true
                    break
                } else {
                    // The sleep runs only when the reply lacks "Revision". An exception skips it
                    // and retries immediately.
                    Thread.sleep(INIT_SLEEP_TIME.toLong())
                    logger.info("sleep checkServiceEnable checkServiceInit()")
                }
            } catch (e: Exception) {
                logger.error("checkServiceInit Exception {}", e)
            }
        }
        return isSuccess
    }

    /**
     * An inner class, so it can use the outer isMobileModuleExist, sysFile, kernelInfo and module
     * table.
     */
    inner class ModuleCacheLoader : CacheLoader<String, Module4gBean>() {
        override fun load(key: String): Module4gBean {
            // Any other key falls through to the final throw.
            if (key == keyModule) {
                if (isMobileModuleExist()) {
                    var idVendorPath =
                        SystemPropertiesProxy.getInstance().get("4G.idVendor.path", "")
                    var idProductPath =
                        SystemPropertiesProxy.getInstance().get("4G.idProduct.path", "")

                    logger.debug("idVendorPath=$idVendorPath, idProductPath=$idProductPath")
                    if (isIdPathInValid(idProductPath) || isIdPathInValid(idVendorPath)) {
                        logger.info("not find idVendorPath or idProductPath from system property")
                        if (DeviceType.RK312X.device == kernelInfo.platform) {
                            idVendorPath = "${parentPath}1-1.4/idVendor"
                            idProductPath = "${parentPath}1-1.4/idProduct"
                        } else if (DeviceType.RK3368.device == kernelInfo.platform) {
                            idVendorPath = "${parentPath}1-1.2/idVendor"
                            idProductPath = "${parentPath}1-1.2/idProduct"
                            // On RK3368 each file falls back from bus 1 to bus 2 on its own, so
                            // the two paths can end up on different buses.
                            if (!File(idVendorPath).exists()) {
                                idVendorPath = "${parentPath}2-1.2/idVendor"
                            }
                            if (!File(idProductPath).exists()) {
                                idProductPath = "${parentPath}2-1.2/idProduct"
                            }
                        }
                    }
                    // This also catches platforms with no fallback rule, and fallback paths that
                    // still do not exist.
                    if (isIdPathInValid(idProductPath) || isIdPathInValid(idVendorPath)) {
                        throw NovaNullException("mobile module id path not found")
                    }
                    logger.debug("idVendorPath=$idVendorPath, idProductPath=$idProductPath")
                    val vid = getID(idVendorPath)
                    val pid = getID(idProductPath)
                    // The first entry whose vendor and product IDs both match wins. A null ID from
                    // a timed-out read matches nothing and ends in the throw below.
                    for (module in modules) {
                        if (module.vId == vid && module.pId == pid) {
                            return module
                        }
                    }
                } else {
                    logger.info("mobile module not existed")
                }
            }
            // The cache keeps no entry for a missing module: getCurrentModule reports null.
            throw NovaNullException("mobile module not found")
        }

        private fun isIdPathInValid(idPath: String?): Boolean {
            return idPath.isNullOrEmpty() || !File(idPath).exists()
        }

        /**
         * Only a read timeout is caught and turned into null. Any other exception propagates
         * through load to getCurrentModule.
         */
        private fun getID(idPath: String): String? {
            var id: String? = null
            try {
                id = sysFile.readFromSystemFile(idPath)
            } catch (e: NovaTimeoutException) {
                logger.error("getID: ",e)
            }
            return id
        }
    }
}
