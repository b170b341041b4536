/*
 * Gathers play-log records into JSON files under PLAYLOG_DIR, keeps one database row per file, and
 * uploads those files either on a repeating timer or, on request, as one zip covering a date
 * range. The timer path starts in uploadPlayLog: it asks the injector for a PlayLogConfigAbility,
 * stores it, and calls executeJob, which reschedules the single PlayLogUploadTask. Each run of
 * that task builds an uploader from the stored ability. The range path filters files by name
 * against the bean's start and end dates, zips the matches, posts the zip, and reports a JSON
 * PlayLogSdkReportBean to the listener. init creates the task that executeJob schedules, and
 * setInjector must come before uploadPlayLog, which does nothing without an injector.
 */
package nova.android.service.playlogservice.internal.impl

import android.content.Context
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.databasecomponent.external.contract.tableinfo.UploadLogInfo
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.playcomponent.external.bean.MediaPlayLogInfo
import nova.android.service.playlogservice.external.api.PlayLogServiceApi
import nova.android.service.playlogservice.external.bean.PlayLogConfigAbility
import nova.android.service.playlogservice.external.bean.PlayLogDataSdkBean
import nova.android.service.playlogservice.external.bean.PlayLogSdkReportBean
import nova.android.service.playlogservice.external.contract.IPlayLogServiceInjector
import nova.android.service.playlogservice.internal.factory.PlayLogUploadFactory
import nova.android.service.playlogservice.internal.manager.PlayLogOssInfoManager
import nova.android.service.playlogservice.internal.manager.UploadPlayLogFileManager
import nova.android.service.playlogservice.internal.util.PlayLogDatabaseHelper
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.ZipUtil
import nova.android.uploaddownloadlibrary.upload.NvUploadFileListener
import nova.android.uploaddownloadlibrary.upload.NvUploader
import okhttp3.MediaType
import java.io.File
import java.util.concurrent.TimeUnit

class PlayLogServiceImpl : PlayLogServiceApi {

    private val mLogger = LoggerManager.getRunningLogger("PlayLogServiceImpl")

    private val TASK_NAME = "PlayLog"
    /**
     * Null until setInjector is called; while it is null, uploadPlayLog does nothing and every
     * timer run only logs and returns.
     */
    private var mIPlayLogServiceInjector: IPlayLogServiceInjector? = null
    /**
     * Created once in init and reused, so the cancelTask call in executeJob can replace the
     * earlier schedule of this same instance.
     */
    private var mPlayLogUploadTask: PlayLogUploadTask? = null
    /**
     * executeJob passes this with TimeUnit.MINUTES, so the fallback period is 30 minutes, not 30
     * seconds.
     */
    private val DEFAULT_INTERVALS_SECONDS = 30L
    private val MINUTE_SECONDS = 60L
    /**
     * Written by the uploadPlayLog callback before the allow check and read by every task run; it
     * stays null if the callback delivers null.
     */
    private var mPlayLogConfigAbility: PlayLogConfigAbility? = null

    override fun init(context: Context) {
        mLogger.info("init")
        mPlayLogUploadTask = PlayLogUploadTask()
    }

    override fun sendPlayLogInfo(fileName: String, mediaPlayInfos: List<MediaPlayLogInfo>) {
        UploadPlayLogFileManager.append(fileName, mediaPlayInfos)
    }

    override fun setInjector(injector: IPlayLogServiceInjector) {
        mIPlayLogServiceInjector = injector
        UploadPlayLogFileManager.setInjector(injector)
    }

    override fun getPlayLogFileList(): Array<String>? {
        return UploadPlayLogFileManager.getPlayLogFileList()
    }

    override fun uploadPlayLog() {
        // A null ability still leads to executeJob; only a non-null ability with isAllowUpload
        // false stops here. Even then the new value is already stored, so a schedule from an
        // earlier call keeps running and uses it.
        mIPlayLogServiceInjector?.getVnnoxAbility(object : ResultCallBack<PlayLogConfigAbility> {
            override fun onCallBack(
                data: PlayLogConfigAbility?,
                statusCode: Short,
                errorDetail: String?
            ) {
                mLogger.info("getVnnoxAbility")
                mPlayLogConfigAbility = data
                data?.let {
                    if (!data.isAllowUpload) {
                        mLogger.info("allowUpload is false , return")
                        return
                    }
                }
                executeJob()
            }
        })
    }

    /**
     * path is the bare name without ".json"; it names the file and is also the key for the
     * database lookup. An existing row gets its totalSize set to the current file length,
     * otherwise a new row is inserted with zero counters.
     */
    override fun notifyPlayLogChanged(path: String) {
        mLogger.debug("fileName: $path")
        val file = File(WorkingDirectory.PLAYLOG_DIR + File.separator + path + ".json")
        if (!file.exists()) {
            mLogger.info("file " + file.absolutePath + " is not exist")
            return
        }
        var uploadLogInfo: UploadLogInfo? =
            PlayLogDatabaseHelper.findUploadLogWithDate(path)
        uploadLogInfo?.let {
            //update
            it.totalSize = file.length().toInt()
            PlayLogDatabaseHelper.updateUploadLog(it)
        } ?: run {
            //insert
            uploadLogInfo = UploadLogInfo(path, file.absolutePath, 0, 0, 0, file.length().toInt(), null)
            PlayLogDatabaseHelper.insertPlayLog(uploadLogInfo!!)
        }
    }

    private fun executeJob() {
        mLogger.info("executeJob()")
        // Due files are cleared before each reschedule, so the first run, which has no delay, sees
        // the pruned set.
        UploadPlayLogFileManager.clearDueFiles()
        val localOSSUploadSTSInfo = PlayLogOssInfoManager.getLocalOSSUploadSTSInfo()
        // shardingSize is divided by 60 and used as minutes, for example a shardingSize of 1800
        // gives a period of 30 minutes; without stored STS info the 30-minute default applies.
        val periodTime = localOSSUploadSTSInfo?.let {
            localOSSUploadSTSInfo.shardingSize / MINUTE_SECONDS
        } ?: run {
            DEFAULT_INTERVALS_SECONDS
        }
        mLogger.info("periodTime {} ", periodTime)
        // Cancelling first keeps repeated uploadPlayLog calls from stacking several schedules of
        // the same task.
        ScheduleTimerExecutor.cancelTask(mPlayLogUploadTask)
        ScheduleTimerExecutor.scheduleWithFixedDelay(
            mPlayLogUploadTask, 0,
            periodTime, TimeUnit.MINUTES
        )
    }

    inner class PlayLogUploadTask : ScheduleTimerExecutor.AbstractFutureTask(TASK_NAME) {
        /**
         * Each run skips its round unless an injector is set and vnnoxHasAlive returns true; a
         * null result from the factory also skips the upload.
         */
        override fun execute() {
            mLogger.info("PlayLogUploadTask execute() ${hashCode()}")
            mIPlayLogServiceInjector?.let {
                if (mIPlayLogServiceInjector!!.vnnoxHasAlive()){
                    PlayLogUploadFactory.createPlayLogUpload(mPlayLogConfigAbility)?.upload()
                    return
                }
            }
            mLogger.info("executeJob vnnox HasAlive is false , return")
        }

    }

    override fun getPlayLogJsonFileList(): ArrayList<File> {
        return UploadPlayLogFileManager.getPlayLogJsonFileList()
    }

    /**
     * Both early exits report error code 1 through the listener: one when no JSON files exist, and
     * one when none fall inside the requested range.
     */
    override fun uploadRangePlayLogToSdk(
        logDataSdkBean: PlayLogDataSdkBean,
        playLogJsonFileList: ArrayList<File>,
        uploadPlayLogName: String,
        listener: ResultListener<String>
    ) {
        if (playLogJsonFileList.size == 0) {
            uploadPlayLogToSdkError("目前没有生成播放日志...", 1, listener)
            return
        }
        // The names keep their ".json" suffix here and are sorted in ascending string order.
        val playLogTimeList = getPlayLogTimeList(playLogJsonFileList)
        val rangePlayLogFile = getRangePlayLogFileName(logDataSdkBean, playLogTimeList)
        if (rangePlayLogFile.size == 0) {
            uploadPlayLogToSdkError("没有找到对应日期的播放日志...", 1, listener)
            return
        }
        val rangePlayLogJsonFileList = getUploadFileListByName(rangePlayLogFile, playLogJsonFileList)
        startZipUploadPlayLog(rangePlayLogJsonFileList, logDataSdkBean, uploadPlayLogName, listener)
    }

    private fun startZipUploadPlayLog(
        rangePlayLogJsonFileList: ArrayList<File>,
        logDataSdkBean: PlayLogDataSdkBean,
        uploadPlayLogName: String,
        listener: ResultListener<String>?
    ) {
        if (zipPlayLog(rangePlayLogJsonFileList, uploadPlayLogName)) {
            uploadRangePlayLogToSdk(logDataSdkBean, uploadPlayLogName, listener)
        } else {
            uploadPlayLogToSdkError("zipUploadPlayLogToSdk file failed.....", 1, listener)
        }
    }

    /**
     * The comparison is on strings and inclusive at both ends, so it follows date order only when
     * file names and both bounds share one fixed-width layout. Every ".json" occurrence is
     * stripped before comparing, but the stored entry keeps the full name.
     */
    private fun getRangePlayLogFileName(
        playLogDataSdkBean: PlayLogDataSdkBean,
        playLogTimeList: ArrayList<String>?
    ): ArrayList<String> {
        val startDate = playLogDataSdkBean.startDate
        val endDate = playLogDataSdkBean.endDate
        val rangePlayLogFileNameList = ArrayList<String>()
        playLogTimeList?.let {
            for (fileName in playLogTimeList) {
                val tempFileName = fileName.replace(".json", "")
                if (tempFileName >= startDate && tempFileName <= endDate) {
                    rangePlayLogFileNameList.add(fileName)
                }
            }
        }
        return rangePlayLogFileNameList
    }

    /**
     * The target file is created under PLAYLOG_DIR first, then the selected files are zipped into
     * it; a false result from ZipUtil makes startZipUploadPlayLog report an error.
     */
    private fun zipPlayLog(
        rangePlayLogJsonFileList: ArrayList<File>,
        uploadPlayLogName: String,
    ): Boolean {
        FileUtils.createFile(WorkingDirectory.PLAYLOG_DIR, uploadPlayLogName)
        return ZipUtil.zipFiles(
            rangePlayLogJsonFileList,
            WorkingDirectory.PLAYLOG_DIR + File.separator + uploadPlayLogName
        )
    }

    /**
     * removeAll is called on the shared uploader instance before this file is queued. On success
     * the reported URL is the slash-terminated base plus the zip name, for example base "up" gives
     * "up/log.zip".
     */
    private fun uploadRangePlayLogToSdk(
        logDataSdkBean: PlayLogDataSdkBean,
        uploadPlayLogName: String,
        listener: ResultListener<String>?
    ) {
        NvUploader.getInstance().removeAll()
        val uploadPath = compatibleWithSdk(logDataSdkBean.url)
        val filePath = WorkingDirectory.PLAYLOG_DIR + File.separator + uploadPlayLogName
        val file = File(filePath)
        NvUploader.getInstance()
            .uploadFile(uploadPath, filePath, file.name,
                MediaType.parse("multipart/form-data"),
                object : NvUploadFileListener<String> {
                    override fun onSucess(type: String?) {
                        mLogger.info("--upload--success--->>>type = $type")
                        val playLogSdkReportBean = PlayLogSdkReportBean(
                            0, uploadPath + uploadPlayLogName
                        )
                        listener?.onSuccess(JsonUtil.toJsonString(playLogSdkReportBean))
                    }

                    override fun onError(errorIndex: Int, tag: String?, thr: Throwable?) {
                        mLogger.info("--upload--onError--->>>")
                        uploadPlayLogToSdkError(thr?.message, errorIndex, listener)
                    }

                    override fun onProgress(totalSize: Long, loadedSize: Long) {

                    }
                })
    }

    /**
     * Appends one "/" only when it is missing, so "a/" stays "a/" and "a" becomes "a/".
     */
    private fun compatibleWithSdk(url : String) : String{
        var path = url
        if (!url.endsWith("/")){
            path = "$path/"
        }
        return path
    }

    private fun getPlayLogTimeList(playLogJsonFileList: ArrayList<File>?): ArrayList<String> {
        val fileNameList = ArrayList<String>()
        playLogJsonFileList?.let {
            for (fileName in playLogJsonFileList) {
                fileNameList.add(fileName.name.toString())
            }
        }
        fileNameList.sort()
        return fileNameList
    }

    /**
     * A file is kept when one of the selected names contains its name, and it is added once for
     * each such name, so several matches produce duplicates.
     */
    private fun getUploadFileListByName(
        rangePlayLogFileNameList: ArrayList<String>?,
        playLogJsonFileList: ArrayList<File>?
    ): ArrayList<File> {
        val uploadFilesList: ArrayList<File> = ArrayList<File>()
        for (file in playLogJsonFileList!!) {
            if (rangePlayLogFileNameList != null && file.name != null) {
                val name: String =
                    file.name.replace(WorkingDirectory.PLAYLOG_DIR, "")
                for (fileName in rangePlayLogFileNameList) {
                    if (fileName.contains(name)) uploadFilesList.add(file)
                }
            }
        }
        return uploadFilesList
    }


    /**
     * Wraps the description in a report bean with status 1 and no URL, and passes errorIndex
     * through, which defaults to 1.
     */
    private fun uploadPlayLogToSdkError(
        errorDes: String?,
        errorIndex: Int = 1,
        listener: ResultListener<String>?
    ) {
        val playLogSdkReportBean = PlayLogSdkReportBean(1, null, errorDes)
        listener?.onError(errorIndex, JsonUtil.toJsonString(playLogSdkReportBean))
    }
}
