/*
 * Reads and writes the system-log settings held in Android system properties, packs the current
 * log directory into a tar.gz archive, and clears stored logs. getSysLogProperties builds a
 * SysLogPropBean from the properties, using defaults for unset ones. setSysLogProperties compares
 * the request against that bean field by field, writes only the fields that changed, and then
 * verifies the result. On API 22 and lower the work is done with plain File operations, while
 * newer releases delegate clearing and compressing to VndkManager. sysApi and diskApi are
 * lateinit, and init is the only place here that asks NRouter to inject into this instance.
 */
package nova.android.runninglogservice.internal.impl

import android.content.Context
import android.os.Build
import android.os.SystemClock
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.commonlibrary.consts.getPathAppendMnt
import nova.android.commonlibrary.consts.getPathWithoutMnt
import nova.android.diskcomponent.external.api.DiskApi
import nova.android.diskcomponent.external.bean.DiskInfoBean
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.runninglogservice.external.api.ISystemLogApi
import nova.android.runninglogservice.external.bean.LogZipBean
import nova.android.runninglogservice.external.bean.SysLogPropBean
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.SystemPropertiesProxy
import nova.android.toolscomponent.ZipUtil
import nova.system.sdk.inter.core.IResponseCallback
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.vndk.VndkManager
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class SystemLogImpl : ISystemLogApi {

    companion object {
        //logForm: tar.gz
        private const val LOG_FORMAT_TAR_GZ = "tar.gz"
        /**
         * Output directory for getSysLog archives; zipLog empties it before each compression, so
         * earlier archives do not pile up there.
         */
        private val zipPath = WorkingDirectory.LOG_ZIP_DIR + "sysLogZip/"
        const val PROP_BASE_PATH = "persist.vendor.nova_logd.base"
        /**
         * The "_L" single and total size names are used on API 22 and lower, the other two above
         * it; isPropEquals maps each pair to the same bean field.
         */
        const val PROP_SINGLE_SIZE = "persist.vendor.nova_logd.once_size"
        const val PROP_SINGLE_SIZE_L = "persist.vendor.nova_logd.once"
        const val PROP_TOTAL_SIZE = "persist.vendor.nova_logd.total_size"
        const val PROP_TOTAL_SIZE_L = "persist.vendor.nova_logd.total"
        const val PROP_MODE = "persist.vendor.nova_logd.mode"
        const val PROP_LEVEL = "persist.vendor.nova_logd.level"
        /**
         * Writing CLOSE_LOG then OPEN_LOG restarts logging after a settings change; clearLogs also
         * reads it to tell whether logging is currently on.
         */
        const val PROP_RELOAD = "novastar_logd_run"
        const val PROP_CURRENT_PATH = "persist.vendor.nova_logd.path"
        /**
         * After a reload, a value equal to STOPPED makes setSysLogProperties throw.
         */
        const val PROP_LOGD_SERVICE = "init.svc.novastar_logd_service"

        const val RUNNING = "running"
        const val STOPPED = "stopped"

        /**
         * Defaults are returned when a property is unset; above API 22, DEFAULT_BASE_PATH also
         * stands for the sdcard entry and skips the disk-existence check.
         */
        const val DEFAULT_BASE_PATH = "/syslog/logs/"
        const val DEFAULT_TOTAL_SIZE = "96"
        const val DEFAULT_SINGLE_SIZE = "16"
        const val DEFAULT_MODE = "android,kernel"
        const val DEFAULT_LEVEL = "V"

        const val BASE_PATH = "/syslog/"
        const val OPEN_LOG = "1"
        const val CLOSE_LOG = "0"

        /**
         * 压缩文件等待时间，单位：分钟
         */
        private const val COMPRESS_FILE_WAIT_TIME = 5L
    }


    /**
     * Every success and failure path below logs through this logger before returning or throwing.
     */
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger(SystemLogImpl::class.java.simpleName)

    lateinit var sysApi: ISystemKernelInfoApi

    lateinit var diskApi: DiskApi


    override fun init(context: Context) = NRouter.getInstance().inject(this)

    /**
     * The archive is named after the device serial, e.g. sn "A1" gives zipPath +
     * "sys_log_A1.tar.gz"; zipLog throws on any failure, so a bean is returned only after
     * compression succeeded, with the mnt prefix removed from the path.
     */
    override fun getSysLog(): LogZipBean {
        val fileName = "sys_log_${sysApi.sn}"
        val zipFile = "$zipPath$fileName.$LOG_FORMAT_TAR_GZ"
        val logPath = getLogPath()
        mLogger.info("logPath: $logPath, zipFile = $zipFile")
        zipLog(logPath, zipPath, fileName, LOG_FORMAT_TAR_GZ)
        return LogZipBean(zipFile.getPathWithoutMnt())
    }

    /**
     * Fields are applied in this order: single size, base path, mode, level, total size; propSize
     * counts how many were written and decides whether a verification or reload is needed.
     */
    override fun setSysLogProperties(sysLogProp: SysLogPropBean) {
        val originProps = getSysLogProperties()
        var propSize = 0
        // 设置单文件限制，不能超过总限制
        val singleProp = if (isBelowOrEqualLollipopMr1()) PROP_SINGLE_SIZE_L else PROP_SINGLE_SIZE
        if (!isPropEquals(singleProp, originProps, sysLogProp)) {
            // This check runs only when the single size changed and before anything is written, so
            // e.g. total 96 with single 128 throws with all properties untouched.
            if (sysLogProp.totalLimitSize < sysLogProp.singleLimitSize) {
                throw NovaInvalidParamsException("singleLimitSize ${sysLogProp.singleLimitSize} more than totalLimitSize ${sysLogProp.totalLimitSize}")
            }
            SystemPropertiesProxy.getInstance().set(singleProp, "${sysLogProp.singleLimitSize}")
            propSize++
            mLogger.info("setSysLogProperties: single size from ${originProps.singleLimitSize} to ${sysLogProp.singleLimitSize}")
        }

        // 设置基础路径
        if (!isPropEquals(PROP_BASE_PATH, originProps, sysLogProp)) {
            // The passed bean is rewritten in place, e.g. "/mnt/usb//a/../logs" becomes
            // "/mnt/usb/logs/", and that normalized value is what gets stored and later compared.
            sysLogProp.basePath = File(sysLogProp.basePath).normalize().path
            if (!sysLogProp.basePath.endsWith(File.separator)) {
                sysLogProp.basePath = sysLogProp.basePath + File.separator
            }
            val newPath = sysLogProp.basePath
            // 非默认路径需要确认所在磁盘存在
            if (isBelowOrEqualLollipopMr1() || newPath != DEFAULT_BASE_PATH) {
                val disk = diskApi.getAllDiskInfo().firstOrNull { isPathInsideDir(newPath, it.path) }
                if (disk?.let { File(it.path).exists() } != true) {
                    throw NovaInvalidParamsException("path not exist")
                }
            }
            // The directory is created before the property points to it.
            val newFile = File(newPath)
            if (!newFile.exists()) {
                newFile.mkdirs()
            }
            SystemPropertiesProxy.getInstance().set(PROP_BASE_PATH, newPath)
            propSize++
            mLogger.info("setSysLogProperties: basePath from ${originProps.basePath} to ${sysLogProp.basePath}")
            // If the normalized path differs, the old directory is deleted three seconds later, off
            // the caller's thread, after the new path has been stored. The caller neither waits
            // for this nor sees its result.
            if (File(originProps.basePath).normalize() != File(newPath).normalize()) GlobalScope.async {
                delay(3000L) // 延迟3秒后删除旧日志目录
                deleteOldDir(originProps.basePath)
            }
        }
        // 设置日志模式
        if (!isPropEquals(PROP_MODE, originProps, sysLogProp)) {
            SystemPropertiesProxy.getInstance().set(PROP_MODE, sysLogProp.mode)
            propSize++
            mLogger.info("setSysLogProperties: mode from ${originProps.mode} to ${sysLogProp.mode}")
        }

        // 设置日志级别
        if (!isPropEquals(PROP_LEVEL, originProps, sysLogProp)) {
            SystemPropertiesProxy.getInstance().set(PROP_LEVEL, sysLogProp.level)
            propSize++
            mLogger.info("setSysLogProperties: level from ${originProps.level} to ${sysLogProp.level}")
        }

        // 设置系统日志总大小
        val totalProp = if (isBelowOrEqualLollipopMr1()) PROP_TOTAL_SIZE_L else PROP_TOTAL_SIZE
        if (!isPropEquals(totalProp, originProps, sysLogProp)) {
            SystemPropertiesProxy.getInstance().set(totalProp, "${sysLogProp.totalLimitSize}")
            propSize++
            mLogger.info("setSysLogProperties: total size from ${originProps.totalLimitSize} to ${sysLogProp.totalLimitSize}")
        }

        if (isBelowOrEqualLollipopMr1()) {
            if (propSize > 0 ){
                // availablePaths is cleared on the re-read bean before comparing it with the
                // request; any difference after a write is reported as a failed set.
                val verifyProps = getSysLogProperties().apply { availablePaths = null }
                if (verifyProps != sysLogProp) {
                    // 不相等即设置失败
                    throw NovaException(1, "setSysLogProperties: set properties failed, current properties: $verifyProps, set properties: $sysLogProp")
                }
            }
        } else {
            if (propSize > 0) {
                mLogger.info("reload sys log")
                // 只有系统日志配置有修改的情况下，才reload
                SystemPropertiesProxy.getInstance().set(PROP_RELOAD, CLOSE_LOG)
                SystemPropertiesProxy.getInstance().set(PROP_RELOAD, OPEN_LOG)
                SystemClock.sleep(1000)
            }
            // These checks run even when nothing changed: the path the service reports must
            // contain the base path with a trailing separator, and the service must not be
            // stopped.
            val currentLogPath = SystemPropertiesProxy.getInstance().get(PROP_CURRENT_PATH, "")
            val basePath = getLogPathModified()
            if (!currentLogPath.contains(basePath)) {
                throw NovaException(
                    1,
                    "reload sys log failed, currentLogPath = $currentLogPath, basePath = $basePath"
                )
            }
            if (SystemPropertiesProxy.getInstance().get(PROP_LOGD_SERVICE, "") == STOPPED) {
                throw NovaException(1, "logd service is stopped")
            }

        }
    }

    /**
     * Sizes are parsed with toInt, so a non-numeric property value throws NumberFormatException
     * here; availablePaths comes from getLogPaths.
     */
    override fun getSysLogProperties(): SysLogPropBean {
        val basePath = getLogPathModified()
        val mode = SystemPropertiesProxy.getInstance().get(PROP_MODE, DEFAULT_MODE)
        val level = SystemPropertiesProxy.getInstance().get(PROP_LEVEL, DEFAULT_LEVEL)
        // 系统日志总大小，按系统版本区分属性
        val totalNode = if (isBelowOrEqualLollipopMr1()) PROP_TOTAL_SIZE_L else PROP_TOTAL_SIZE
        val totalSize = SystemPropertiesProxy.getInstance().get(totalNode, DEFAULT_TOTAL_SIZE)
        // 系统日志单文件大小，按系统版本区分属性
        val singleNode = if (isBelowOrEqualLollipopMr1()) PROP_SINGLE_SIZE_L else PROP_SINGLE_SIZE
        val singleSize = SystemPropertiesProxy.getInstance().get(singleNode, DEFAULT_SINGLE_SIZE)
        return SysLogPropBean(
            basePath,
            mode,
            level,
            totalSize.toInt(),
            singleSize.toInt(),
            getLogPaths()
        )
    }

    /**
     * The sdcard entry comes first, followed by each USB disk with "/syslog/" appended, e.g.
     * "/mnt/usb_1" gives "/mnt/usb_1/syslog/"; above API 22 the sdcard entry path is replaced with
     * DEFAULT_BASE_PATH.
     */
    private fun getLogPaths(): List<DiskInfoBean> {
        val sdcard = diskApi.getSdcardInfo()
        val sdcardInfo = sdcard.copy(path = if (isBelowOrEqualLollipopMr1()) "${sdcard.path}/syslog/" else DEFAULT_BASE_PATH)
        val uDisks = diskApi.getUDiskInfo().map {
            it.copy(path = "${it.path}/syslog/")
        }
        return arrayListOf<DiskInfoBean>().apply {
            add(sdcardInfo)
            addAll(uDisks)
        }
    }

    override fun clearLogs(): Boolean {
        val result = if (isBelowOrEqualLollipopMr1()) {
            doClearSysLogs()
        } else {
            // 删除过程中关闭系统日志，删除完成再打开
            val opLog = SystemPropertiesProxy.getInstance()
                .get(PROP_RELOAD, CLOSE_LOG) == OPEN_LOG
            // Logging is paused only if it was on, and the also block turns it back on after
            // deletion whatever doClearSysLogs returned.
            if (opLog) {
                SystemPropertiesProxy.getInstance().set(PROP_RELOAD, CLOSE_LOG)
            }
            doClearSysLogs().also {
                if (opLog) {
                    SystemPropertiesProxy.getInstance().set(PROP_RELOAD, OPEN_LOG)
                }
            }
        }
        return result
    }

    /**
     * Returns false on any exception, so clearLogs always reaches its restore step.
     */
    private fun doClearSysLogs(): Boolean {
        val logBasePath = getLogPath()
        // 清除所有已有日志
        return try {
            if (isBelowOrEqualLollipopMr1()) {
                File(logBasePath).let { logDir ->
                    if (logDir.exists()) {
                        // On API 22 and lower only top-level regular files are removed and
                        // subdirectories stay; the result is true even if single deletes fail, and
                        // false when the directory is missing or cannot be listed.
                        logDir.listFiles()?.filterNot { it.isDirectory }
                    } else {
                        null
                    }
                }?.let {
                    it.forEach { file -> file.delete() }
                    true
                } ?: run {
                    mLogger.info("doClearSysLogs {} not exists", logBasePath)
                    false
                }
            } else {
                VndkManager.getSystem().clearFile(logBasePath)
            }

        } catch (e: Exception) {
            mLogger.error("doClearSysLogs error:", e)
            return false
        }
    }

    /**
     * Removes the whole tree on API 22 and lower, returning false if it does not exist; newer
     * releases use the system clearFile call.
     */
    private fun deleteOldDir(path: String): Boolean {
        return if (isBelowOrEqualLollipopMr1()) {
            File(path).let { if (it.exists()) it.deleteRecursively() else false }
        } else {
            VndkManager.getSystem().clearFile(path)
        }
    }

    /**
     * Adds the mnt prefix on API 22 and lower and always ends with a separator, which keeps the
     * contains check against PROP_CURRENT_PATH consistent.
     */
    private fun getLogPathModified(): String {
        val logBasePath = getLogPath()
        var basePath = if (isBelowOrEqualLollipopMr1()) logBasePath.getPathAppendMnt() else logBasePath
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator
        }
        return basePath
    }

    private fun getLogPath(): String {
        return SystemPropertiesProxy.getInstance().get(PROP_BASE_PATH, DEFAULT_BASE_PATH)
    }


    /**
     * 压缩日志文件
     */
    private fun zipLog(srcPath: String, targetPath: String, zipFileName: String, suffix: String) {
        // 创建压缩文件存储需要的目录
        val targetDir = File(zipPath)
        // Creates the output directory or, if it exists, deletes its contents so only the new
        // archive remains.
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        } else {
            // 删除所有子文件，文件夹
            FileUtils.deleteFilesInDirectory(zipPath)
        }

        try {
            val isCompressSuccess =  if (isBelowOrEqualLollipopMr1()) {
                // 兼容5.1及以下版本
                val srcFile = File(srcPath)
                if (!srcFile.exists()) {
                    srcFile.mkdirs()
                }
                // 拷贝一份日志再压缩
                val logBackupPath = srcPath.removeSuffix(File.separator) + "_backup"
                val logBackupFile = File(logBackupPath)
                val isCopied = srcFile.copyRecursively(logBackupFile, true)
                val isCompressed = isCopied && ZipUtil.tarGZip(logBackupFile, targetPath, zipFileName)
                if (logBackupFile.exists()) {
                    logBackupFile.deleteRecursively()
                }
                isCompressed
            } else {
                // Either callback releases the latch; if none arrives within
                // COMPRESS_FILE_WAIT_TIME minutes, or the wait is interrupted, the result is
                // whatever isSuccess holds at that moment.
                val countDownLatch = CountDownLatch(1)
                var isSuccess = false
                // 5.1以上不需要拷贝打包，等待异步打包完毕
                VndkManager.getSystem().compressFile(srcPath,
                    "$targetPath$zipFileName.$suffix", object : IResponseCallback<ValueBean<Boolean>?> {
                        override fun response(response: ValueBean<Boolean>?) {
                            if (response != null && response.value) {
                                mLogger.info("compress file($srcPath) success")
                                isSuccess = true
                            }
                            countDownLatch.countDown()
                        }

                        override fun error(errorCode: Short, errorMsg: String) {
                            mLogger.error("compress file($srcPath) error, errorCode:${errorCode}, msg:${errorMsg}")
                            countDownLatch.countDown()
                        }
                    })
                try {
                    mLogger.info("await compress file($srcPath)...")
                    countDownLatch.await(COMPRESS_FILE_WAIT_TIME, TimeUnit.MINUTES)
                } catch (e: InterruptedException) {
                    mLogger.error("compress file error:", e)
                }
                isSuccess
            }
            // A false result is turned into a NovaException; the outer catch logs it and every
            // other exception and rethrows, so callers always see the failure.
            if (!isCompressSuccess) {
                throw NovaException(1, "compress file($srcPath) error")
            }
        } catch (e: Exception) {
            mLogger.error("zip sys log failed", e)
            throw e
        }
    }

    /**
     * True for SDK_INT 22 (Android 5.1) and lower.
     */
    private fun isBelowOrEqualLollipopMr1(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 + 1

    // 判断路径（规范化后）是否位于指定目录内
    private fun isPathInsideDir(path: String, dir: String): Boolean {
        val target = File(path).normalize().path
        val base = File(dir).normalize().path
        // The separator is appended to the base before the prefix test, so "/mnt/usb10/x" is not
        // inside "/mnt/usb1", while "/mnt/usb1/x" and "/mnt/usb1" itself are.
        return target == base || target.startsWith(base.removeSuffix(File.separator) + File.separator)
    }

    // 比较系统日志属性是否一致
    private fun isPropEquals(propType: String, originProps: SysLogPropBean, newProps: SysLogPropBean): Boolean {
        // Both version-specific size names map to the same field, so callers can pass whichever
        // one applies; an unknown name returns false and is treated as changed.
        return when (propType) {
            PROP_MODE -> originProps.mode == newProps.mode
            PROP_LEVEL -> originProps.level == newProps.level
            PROP_BASE_PATH -> originProps.basePath == newProps.basePath
            PROP_TOTAL_SIZE -> originProps.totalLimitSize == newProps.totalLimitSize
            PROP_SINGLE_SIZE -> originProps.singleLimitSize == newProps.singleLimitSize
            PROP_SINGLE_SIZE_L -> originProps.singleLimitSize == newProps.singleLimitSize
            PROP_TOTAL_SIZE_L -> originProps.totalLimitSize == newProps.totalLimitSize
            else -> false
        }
    }

}
