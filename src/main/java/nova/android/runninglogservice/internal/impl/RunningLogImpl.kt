/*
 * Packs, uploads and prunes the device's log folders. zip and uploadLog both go through zipLog,
 * which empties the archive directory and packs the log folders into one file; uploadLog then asks
 * the cloud API for upload credentials and pushes that file. reorganizeLog, which the scheduled
 * ZipJob runs, caps the running-log folder by size, packs older plain logs into numbered archives,
 * deletes empty files in other log folders and empties the archive directory. init must run first,
 * since it injects requestApi and sysApi, which zip and uploadLog read.
 */
package nova.android.runninglogservice.internal.impl

import android.annotation.SuppressLint
import android.content.Context

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.UUID
import java.util.concurrent.Executor

import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.consts.getPathAppendMnt
import nova.android.commonlibrary.consts.WorkingDirectory.CHECK4GLOG_DIR
import nova.android.commonlibrary.consts.WorkingDirectory.CRASHLOG_DIR
import nova.android.commonlibrary.consts.WorkingDirectory.LOGS_DIR
import nova.android.commonlibrary.consts.WorkingDirectory.LOG_ZIP_DIR
import nova.android.commonlibrary.consts.WorkingDirectory.RUNNINGLOG_DIR
import nova.android.commonlibrary.consts.WorkingDirectory.UPDATELOG_DIR
import nova.android.exceptioncomponent.NovaException
import nova.android.jobschedulercomponent.QuartzManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.runninglogservice.external.api.RunningLogApi
import nova.android.runninglogservice.external.bean.RunningLogZipBean
import nova.android.runninglogservice.internal.contract.LogLiteUtil
import nova.android.runninglogservice.internal.contract.ZipJob
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.TimeUtil
import nova.android.toolscomponent.ZipUtil
import nova.android.uploaddownloadlibrary.model.FileUploadConfig
import nova.android.uploaddownloadlibrary.model.UploadFileOssInfo
import nova.android.uploaddownloadlibrary.upload.NvUploader
import nova.android.threadpoolcomponent.DefaultPoolExecutor

class RunningLogImpl : RunningLogApi {

    private val logger = LoggerManager.getRunningLogger(RunningLogImpl::class.java.simpleName)
    /**
     * Folders that zipLog packs into every archive.
     */
    private val dirs = arrayOf(LOGS_DIR, RUNNINGLOG_DIR)
    private val pathOssAuthorization = "/Rest/ossAuthorization"

    lateinit var requestApi: VnnoxRequestApi
    lateinit var sysApi: ISystemKernelInfoApi

    /**
     * Size cap in bytes for .zip files in the running-log folder: 100 × 1024 × 1024 = 104,857,600.
     */
    private val maxLogSize = 100 * 1024 * 1024L
    private val logPrefix = "runninglog"
    private val logSuffix = ".log"
    private val zipSuffix = ".zip"
    private val logSeparator = "-"
    /**
     * The same cron string and group identify the job in both startZipTask and stopZipTask, so the
     * two calls must keep using equal values.
     */
    private val zipCron = "0 5 0 * * ?"
    private val zipJobGroup = "zip"

    override fun init(context: Context) {
        logger.info("init")
        NRouter.getInstance().inject(this);
    }

    @Throws(NovaException::class)
    override fun zip():RunningLogZipBean{
        // The name depends only on the serial number, so each call replaces the archive of the
        // previous one.
        val zipFilePath = "${LOG_ZIP_DIR}running_log_${sysApi.sn}$zipSuffix"
        zipLog(zipFilePath)
        // Every "/mnt" is removed from both returned paths.
        return RunningLogZipBean(
            RUNNINGLOG_DIR.replace("/mnt",""),
            zipFilePath.replace("/mnt","")
        )
    }

    @SuppressLint("CheckResult")
    override fun uploadLog(listener: ResultCallBack<Boolean>) {
        // The minute timestamp plus a random UUID gives each upload its own archive name.
        val zipFilePath =
            "${LOG_ZIP_DIR}running_log_${sysApi.sn}_${TimeUtil.getCurrentTime("yyyyMMddHHmm")}${UUID.randomUUID()}$zipSuffix"
        try {
            val zipFile = zipLog(zipFilePath)
            // The cloud API is asked for upload credentials for this file name; the flatMap then
            // uploads the archive with them.
            val data = mapOf("fileName" to arrayOf(zipFile.name))
            requestApi
                .requestRx<UploadFileOssInfo>(pathOssAuthorization, "post", data, UploadFileOssInfo::class.java)
                .flatMap {
                    val instance = NvUploader.getInstance();
                    val config = FileUploadConfig()
                    // The uploader deletes the archive once the upload succeeds and makes at most
                    // 3 attempts.
                    config.isDeleteOnSuccess = true
                    config.maxUploadTimes = 3
                    config.file = zipFile
                    config.ossInfo = it
                    config.setMediaType("application/zip")
                    config.setSuccessActionStatus("200")
                    Single.just(instance.uploadFileWithConfig(config))
                }
                .observeOn(Schedulers.from(object : Executor {
                    override fun execute(command: Runnable?) {
                        DefaultPoolExecutor.getInstance()
                            .execute(Runnable { command?.run() })
                    }
                }))
                .subscribe(object : SingleObserver<Boolean> {

                    private var disposable: Disposable? = null

                    // A false upload result is reported as code 1 with a fixed message, and
                    // success as code 0 with no message.
                    override fun onSuccess(b: Boolean) {
                        disposable?.dispose()
                        if (b) {
                            listener.onCallBack(true, 0, null)
                        } else {
                            listener.onCallBack(false, 1, "upload failed")
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onError(e: Throwable) {
                        disposable?.dispose()
                        listener.onCallBack(false, 1, e.message)
                    }

                })
        } catch (exception: Exception) {
            // Failures before subscribing, such as zipLog throwing NovaException when no archive
            // appears, are reported the same way with code 1.
            listener.onCallBack(false, 1, exception.message)
        }
    }

    override fun reloadLogger() {
        LogLiteUtil.loadLogConfig()
        logger.info("reload logger config")
    }

    override fun reloadLogger(diff: Long) {
        reloadLogger()
        logger.info("time changed by {} ms", diff)
    }

    override fun uploadRunningLogToSdk(url: String, zipUrl: String, listener: ResultListener<String>) {
        try {
            // The source path is passed through getPathAppendMnt first, and an existing file at
            // url is overwritten.
            File(zipUrl.getPathAppendMnt()).copyTo(File(url), true)
            listener.onSuccess(url)
        } catch (e: Exception) {
            // Any failure of the copy, including a missing source, reaches the listener as code 1.
            listener.onError(1, e.message)
        }
    }

    /**
     * Running logs are trimmed and packed first, then empty files in the other folders go, and
     * last the archive directory is emptied, which also removes archives left by zip.
     */
    override fun reorganizeLog() {
        deleteRedundantRunningLog()
        deleteEmptyLog()
        FileUtils.deleteFilesInDirectory(LOG_ZIP_DIR)
        logger.info("reorganized log")
    }

    override fun startZipTask() {
        QuartzManager.addJob(zipCron, zipJobGroup, ZipJob::class.java)
    }

    override fun stopZipTask() {
        QuartzManager.cancelJob(zipCron, zipJobGroup)
    }

    @Throws(NovaException::class)
    private fun zipLog(zipFilePath: String): File {
        // delete old .zip file
        val zipFile = File(zipFilePath)
        if (zipFile.exists()) {
            zipFile.delete()
        }
        // create log zip dir
        val zipDir = File(LOG_ZIP_DIR)
        if (!zipDir.exists()) {
            zipDir.mkdir()
        } else {
            // An existing archive directory is emptied, so archives from earlier calls are removed
            // before packing.
            FileUtils.deleteFilesInDirectory(LOG_ZIP_DIR)
        }
        // zip the log folders
        ZipUtil.zipFolders(dirs, zipFilePath)
        val file = File(zipFilePath)
        // Only the file's existence is checked, not its size or contents.
        if (!file.exists()) {
            throw NovaException(1, "zip failed")
        }
        return file
    }

    private fun deleteRedundantRunningLog() {
        // plain .log files may exceed the limit by 10%
        val actualMaxLogSize = (maxLogSize * 1.1).toLong()
        val dir = File(RUNNINGLOG_DIR)
        if (dir.exists() && dir.isDirectory) {
            val logFiles = mutableListOf<File>()
            val zipFiles = mutableListOf<File>()
            var totalLogSize = 0L
            var totalZipSize = 0L
            // Newest first, so the most recent files count toward the caps and the older ones are
            // deleted.
            dir.listFiles().sortedByDescending { it.lastModified() }.forEach { file ->
                if (file.name.endsWith(logSuffix)) {
                    // The total is checked before the current file is added, so the file that
                    // crosses the cap is kept: with 115,000,000 bytes counted, a 5,000,000-byte
                    // file stays, the total becomes 120,000,000, and every older .log after it is
                    // deleted.
                    if (totalLogSize > actualMaxLogSize) {
                        file.delete()
                        logger.info("deleted ${file.name}")
                    } else {
                        // Logs whose name holds today's date count toward the cap but are left
                        // unpacked.
                        if (!file.name.contains(TimeUtil.getCurrentDate())) {
                            logFiles.add(file)
                        }
                        totalLogSize += file.length()
                    }
                } else if (file.name.endsWith(zipSuffix)) {
                    if (totalZipSize > maxLogSize) {
                        file.delete()
                        logger.info("deleted ${file.name}")
                    } else {
                        zipFiles.add(file)
                        totalZipSize += file.length()
                    }
                } else {
                    // Files with any other extension are deleted outright.
                    file.delete()
                    logger.info("deleted ${file.name}")
                }
            }
            // 查找并合并.log文件，删除源文件
            zipAndDeleteLog(logFiles, zipFiles)
        } else {
            logger.info("${dir.absolutePath} not existed")
        }
    }

    private fun zipAndDeleteLog(logs: List<File>, zipFiles: List<File>) {
        // key is the part of a file name between the first and the last '-'
        // for example, "runninglog-g-20240513-0.zip" will be "g-20240513" and "runninglog-g-20240513-0000.log" will be "g-20240513"
        val zipParts = zipFiles.groupBy {
            it.name.substring(
                it.name.indexOf(logSeparator) + 1,
                it.name.lastIndexOf(logSeparator)
            )
        }
        val logParts = logs.groupBy {
            it.name.substring(
                it.name.indexOf(logSeparator) + 1,
                it.name.lastIndexOf(logSeparator)
            )
        }
        // The new archive's index is the count of kept archives with the same key: with -0.zip and
        // -1.zip present, the new one is named -2.zip.
        logParts.forEach { item ->
            // zip files
            ZipUtil.zipFiles(
                item.value,
                "$RUNNINGLOG_DIR/$logPrefix$logSeparator${item.key}$logSeparator${zipParts[item.key]?.size ?: 0}$zipSuffix"
            )
            logger.info("zipped ${item.key}")
            // delete log files
            FileUtils.deleteFilesOrDirectories(item.value)
            logger.info("deleted ${item.key}")
        }
    }

    /**
     * Collects zero-length files from CRASHLOG_DIR, UPDATELOG_DIR and CHECK4GLOG_DIR and then
     * deletes them; folders that are missing or are not directories are skipped.
     */
    private fun deleteEmptyLog() {
        val logDirArray = arrayOf(CRASHLOG_DIR, UPDATELOG_DIR, CHECK4GLOG_DIR)
        val files = mutableListOf<File>()
        logDirArray.forEach {
            val logDir = File(it)
            if (logDir.exists() && logDir.isDirectory) {
                val filterFiles = logDir.listFiles()?.filter {
                    // Subdirectories are left alone; only empty regular files match.
                    it.exists() && it.isFile && it.length() == 0L
                } ?: emptyList()
                files.addAll(filterFiles)
            }
        }
        files.forEach {
            logger.info("delete empty file: ${it.absolutePath}")
            it.delete()
        }
    }
}
