/*
 * Buffers play records per day into JSON-lines files in the play log directory, turns them into
 * upload files and tracks upload progress in records kept through PlayLogDatabaseHelper. append()
 * queues MediaPlayLogInfo entries and wakes WriteLogThread, which creates the day file through
 * put() and then writes one JSON object per line through appendToFile(). For whole-file upload,
 * getUploadFile() wraps each pending day's lines into one pretty-printed PlayLog document in the
 * temp folder. For segmented upload, getUploadOssFile() copies line ranges into oss_temp files
 * whose names carry sn, date and row range. remove() and removeOssFile() record a finished upload
 * or segment, and expired files and records are deleted along the way.
 */
package nova.android.service.playlogservice.internal.manager

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.LineNumberReader
import java.util.Collections
import java.util.Date
import java.util.WeakHashMap
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.databasecomponent.external.contract.tableinfo.UploadLogInfo
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.bean.MediaPlayLogInfo
import nova.android.service.playlogservice.external.bean.MediaPlayInfo
import nova.android.service.playlogservice.external.bean.PlayLog
import nova.android.service.playlogservice.external.contract.IPlayLogServiceInjector
import nova.android.service.playlogservice.internal.util.PlayLogDatabaseHelper
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.threadpoolcomponent.AbstractNamedRunnable
import nova.android.threadpoolcomponent.ResidentThreadPoolExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.StringUtil
import nova.android.toolscomponent.TimeUtil

object UploadPlayLogFileManager {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("UploadPlayLogManager")
    /**
     * Milliseconds WriteLogThread waits for a notify from append() before it checks the queue
     * again on its own.
     */
    private val WAITTIMEOUT = 10000
    private val OSS_TEMP_FILE_LENGTH = 10  //oss_temp文件名中日期部分的长度
    /**
     * These lengths cut an oss_temp name apart: with an 8-character sn, the date is the substring
     * from index 9 to 19 after the '@', and the row part runs from index 20 up to the
     * five-character ".json" suffix.
     */
    private val DELIMITER_LENGTH = 1
    private val SUFFIX_LENGTH = 5          //".json"
    private val UPLOAD_UNFINISH = 0
    private val UPLOAD_FINISH = 1
    private val TIME_HOUR = 60 * 60 * 1000L
    /**
     * writePlayLog writes its buffer out once it holds more than 1,048,576 characters, so a long
     * day does not sit in memory as a single string.
     */
    private val MAX_STRING_LEN = 1024 * 1024L
    private val TIME_DAY = TIME_HOUR * 24
    /**
     * 30 × 24 × 3,600,000 = 2,592,000,000 ms; isDue() counts a day dated earlier than now minus
     * this as expired.
     */
    private val DUE_TIME = TIME_DAY * 30
    /**
     * An oss_temp name is accepted only if it is at least sn length plus this many characters
     * long; shorter names are deleted as illegal.
     */
    private val OSS_TEMP_FILE_NEW_MIN_LENGTH = 19       //oss_temp后最小的长度
    private val MAX_COUNT =  Int.MAX_VALUE              //json文件个数限制
    private val MIN_SIZE = 1024 * 1024 * 10             //json文件最少大小
    private val MAX_SIZE = 500 * 1024 * 1024            //json文件夹大小限制
    /**
     * As Int.MAX_VALUE, checkOverCount() is true only when more than 2,147,483,647 entries are in
     * the directory.
     */
    private val maxCount = MAX_COUNT
    private val maxSize: Long = MAX_SIZE.toLong()
    private val JSON_FILE = "json"
    private val SEPARATE = "-"
    /**
     * Set by the latest append() call; WriteLogThread writes the whole queue under this name, so
     * entries queued before a name change go to the newer name.
     */
    private var mFileName = ""
    private val TEMP_DIR = "temp"                  //封装json文件的文件夹名
    private val SN_SEPARATE = "@"                  //oss_temp名称时sn分隔符
    private val COMMA_SUFFIX = ","
    private val ENTER_SUFFIX = "\n"
    private val JSON_SUFFIX = ".json"
    private val OSS_TEMP_DIR = "oss_temp"          //oss分段json缓存文件目录
    /**
     * writePlayLog removes this text from the serialized PlayLog to reopen its media array, and
     * appends CONTENT_BRACKET_SUFFIX after the entries to close the document again.
     */
    private val CONTENT_BRACKET_SUFFIX1 = "]\n}"
    private val CONTENT_BRACKET_SUFFIX = "    ]\n}"
    private val cacheDir: String = WorkingDirectory.PLAYLOG_DIR

    private val OSS_BREAKPOINT_RECORD_DIR = "/oss_breakpoint_record/" //断点续传记录目录
    /**
     * Keyed by day name. Because the map is weak, an entry can be dropped once its key string is
     * no longer strongly referenced, and put() then registers that day again.
     */
    private val cacheMap: WeakHashMap<String, PlayLog> = WeakHashMap()
    private val writeLogThread = WriteLogThread()
    /**
     * Used only for wait/notify between append() and WriteLogThread, never to guard data.
     */
    private val writeObjLock = java.lang.Object()
    /**
     * Filled by append() and drained by WriteLogThread. The list synchronizes single calls, while
     * the writer's write-then-clear sequence is grouped by the object monitor.
     */
    private val cacheMediaPlayInfos = Collections.synchronizedList(ArrayList<MediaPlayLogInfo>())
    /**
     * Overwritten by each createLogObj call with the injector's current value.
     */
    private var identifier: String? = null
    /**
     * Set by getOssTempFile and read by getOssTodayFile, so the two must run in that order, as
     * getUploadOssFile does.
     */
    private var mExistTempFileToday = false
    private var mIPlayLogServiceInjector: IPlayLogServiceInjector? = null

    /**
     * Must be set before any method that reads sn runs, or the lateinit access throws.
     */
    lateinit var mISystemKernelInfoApi: ISystemKernelInfoApi


    /**
     * Runs on first access to the object: the injection comes first, then the directory is
     * created, then the writer is started on the resident pool.
     */
    init {
        NRouter.getInstance().inject(this)
        initPlayLogDir()
        initLogUploadJob()
    }

    // 初始化播放记录文件夹
    private fun initPlayLogDir() {
        File(WorkingDirectory.PLAYLOG_DIR).run {
            if (!exists()) {
                mkdirs()
            }
        }
    }

    //启动写播放记录的线程
    private fun initLogUploadJob() {
        //写日志
        ResidentThreadPoolExecutor.getInstance().execute(writeLogThread)
    }

    /**
     * Holds the object monitor and the MediaPlayLogInfo class lock while queueing, then takes
     * writeObjLock only to notify. The writer waits on writeObjLock without holding the object
     * monitor, so this call is not blocked by a waiting writer. It always returns true.
     */
    @Synchronized
    fun append(fileName: String, info: List<MediaPlayLogInfo>?): Boolean {
        synchronized(MediaPlayLogInfo::class.java) {
            mFileName = fileName
            if (info != null) {
                cacheMediaPlayInfos.addAll(info)
            }
            synchronized(writeObjLock) {
                writeObjLock.notify()
            }
        }
        return true
    }

    /**
     * 创建当天的播放日志对象
     */
    fun createLogObj(): PlayLog {
        // The range uses yyyy-MM-dd for both ends, unlike the createLogObj(date) overload, which
        // adds the time of day.
        identifier = mIPlayLogServiceInjector?.getVnnoxIdentifier()
        val playerId = mIPlayLogServiceInjector?.getPlayerIdentifier()
        val mediaList = ArrayList<MediaPlayInfo>()
        return PlayLog(
                TimeUtil.date2Str(TimeUtil.getTodayStartTime(), "yyyy-MM-dd"),
                TimeUtil.date2Str(TimeUtil.getTodayEndTime(), "yyyy-MM-dd"),
                identifier, playerId, mediaList
        )
    }

    /**
     * 保存到缓存, 更新本地数据库并创建json文件
     */
    @Synchronized
    @Throws(IOException::class)
    fun put(fileName: String, playLog: PlayLog?): Boolean {
        // Returns true when the day is already registered. When the count limit is exceeded it
        // returns false. Otherwise it records the day and returns createNewFile's result, which is
        // false if the file already exists.
        return if (playLog != null) {
            if (checkFileIsExists(fileName)) {
                true
            } else if (!checkOverSize()) {
                if (checkOverCount()) {
                    false
                } else {
                    addPlayLogInfo(fileName, playLog)
                    newFile(fileName).createNewFile()
                }
            } else {
                false
            }
        } else {
            false
        }
    }

    private fun checkOverCount(): Boolean {
        return getTotalCount() > maxCount
    }

    private fun newFile(fileName: String): File {
        return File(cacheDir, fileName + JSON_SUFFIX)
    }

    /**
     * 加入缓存, 并新增或更新数据库中的上传记录
     */
    private fun addPlayLogInfo(fileName: String, playLog: PlayLog) {
        // The cache entry is written before the database step, so checkFileIsExists sees the day
        // even if the record update below fails.
        cacheMap[fileName] = playLog
        getDefaultDir(fileName + JSON_SUFFIX).run {
            val info = PlayLogDatabaseHelper.findUploadLogWithDate(fileName)
            if (info == null) {
                // A new record starts unfinished, with both progress fields at 0 and totalSize set
                // to the file's current length, cast to Int.
                PlayLogDatabaseHelper.insertPlayLog(UploadLogInfo(fileName, absolutePath, UPLOAD_UNFINISH, 0, 0, this.length().toInt(), null))
            } else {
                info.let{
                    info.srcFilePath = absolutePath
                    info.totalSize = this.length().toInt()
                    PlayLogDatabaseHelper.updateUploadLog(info)
                }
            }
        }

    }

    /**
     * 获取缓存文件个数
     */
    private fun getTotalCount(): Long {
        // Counts every direct entry, including the temp, oss_temp and breakpoint subfolders once
        // they exist.
        return File(cacheDir).run {
            if (this.isDirectory) {
                listFiles().run {
                    if(this.isNotEmpty()){
                        this.size.toLong()
                    }else{
                        0
                    }
                }
            } else {
                0
            }
        }
    }

    // 大小超限判断当前不生效, 始终返回false
    private fun checkOverSize(): Boolean {
        val overSize = getTotalSize() - maxSize >= MIN_SIZE
        return false
    }

    /**
     * 获取缓存文件大小
     */
    private fun getTotalSize(): Long {
        // Sums file.length() of the direct entries only; files inside temp and oss_temp are not
        // walked.
        var size = 0L
        val dir = this.cacheDir
        File(dir).run {
            if(isDirectory){
                listFiles().run {
                    if (this.isNotEmpty()) {
                        for (file in this) {
                            size += file.length()
                        }
                    }
                }
            }
        }
        return size
    }

    /**
     * 判断日志文件是否存在
     */
    private fun checkFileIsExists(fileName: String): Boolean {
        // All three must hold: a cache entry, an unfinished database record for the day, and the
        // day's .json file on disk.
        return (cacheMap[fileName] != null && getPlayLogFile(fileName)
                && getDefaultDir(fileName + JSON_SUFFIX).exists())
    }

    private fun getPlayLogFile(fileName: String): Boolean {
        return PlayLogDatabaseHelper.findUploadLogByFinishTypeWithDate(fileName, UPLOAD_UNFINISH) != null
    }

    /**
     * Adds one JSON object per line so getMediaInfoFromFile can parse the file line by line. It
     * returns false without writing when the day file is missing.
     */
    fun appendToFile(fileName: String, infos: List<MediaPlayLogInfo>?): Boolean {
        val file: File = getDefaultDir(fileName + JSON_SUFFIX)
        if(file.exists()){
            val sb = java.lang.StringBuilder()
            val mediaInfoList = ArrayList<MediaPlayLogInfo>()
            if (infos != null) {
                mediaInfoList.addAll(infos)
            }
            try {
                val iterator: Iterator<*> = mediaInfoList.iterator()
                while (iterator.hasNext()) {
                    val mediaInfo = iterator.next() as MediaPlayLogInfo
                    // If serializing an entry throws, the lines built before it are still written,
                    // and the caller then treats the whole batch as written.
                    sb.append(JsonUtil.toJsonString(mediaInfo) + ENTER_SUFFIX)
                }
            } catch (e: Exception) {
                mLogger.error("appendToFile Exception ", e)
            }
            return writeTxtToFile(sb.toString(), file.absolutePath)
        }
        return false
    }

    /**
     * 将字符串写入到文本文件中
     */
    private fun writeTxtToFile(strcontent: String?, strFilePath: String): Boolean {
        // 以追加方式写入
        File(strFilePath).parentFile.run {
            // The parent folders are created first, so the temp and oss_temp writers work on a
            // fresh install.
            if (!exists()) {
                mkdirs()
            }
        }
        var fos: FileOutputStream? = null
        try {
            // Append mode, so repeated calls extend the file; callers that need a fresh file
            // delete it first.
            fos = FileOutputStream(strFilePath, true)
        } catch (e: Exception) {
            mLogger.error("writeTxtToFile Exception ", e)
            return false
        }
        // Null content still opens the file, creating it if absent, and counts as success.
        if (strcontent == null) {
            try {
                fos.close()
            } catch (e: IOException) {
                mLogger.error("writeTxtToFile IOException ", e)
            }
            return true
        }
        try {
            fos.write(strcontent.toByteArray())
        } catch (e: Exception) {
            mLogger.error("writeTxtToFile Exception ", e)
            return false
        } finally {
            try {
                fos.close()
            } catch (e: IOException) {
                mLogger.error("writeTxtToFile IOException ", e)
            }
        }
        return true
    }

    private fun getDefaultDir(key: String): File {
        return File(cacheDir, key)
    }

    /**
     * Folder for whole-day upload documents built by convertLogFile.
     */
    private fun getTempDefaultDir(key: String): File {
        val dir = cacheDir + File.separator + TEMP_DIR
        return File(dir, key)
    }

    /**
     * Folder for segment files built by convertOssLogFile.
     */
    private fun getTempOssDefaultDir(key: String): File {
        val dir = cacheDir + File.separator + OSS_TEMP_DIR
        return File(dir, key)
    }

    /**
     * Returns null when oss_temp does not exist yet.
     */
    private fun getTempOssDefaultFiles(): Array<File>? {
        val dir = cacheDir + File.separator + OSS_TEMP_DIR
        return File(dir).listFiles()
    }

    fun setInjector(injector: IPlayLogServiceInjector) {
        mIPlayLogServiceInjector = injector
    }

    fun getPlayLogFileList(): Array<String>? {
        val dirFile = File(WorkingDirectory.PLAYLOG_DIR)
        return if (dirFile.isDirectory) {
                dirFile.list()
            } else {
                null
            }
    }

    /**
     * replace removes every ".json" in the name, not just the suffix: "a.json.json" becomes "a".
     */
    fun getFileNameWithoutSuffix(file: File): String {
        val fileName = file.name
        return if (fileName.endsWith(JSON_SUFFIX)) {
                fileName.replace(JSON_SUFFIX, "")
            } else {
                fileName
            }
    }

    /**
     * Builds one upload document for each unfinished record whose date passes
     * compareStartAndEndDate against today. Expired records are deleted instead, and records whose
     * source file is gone are skipped.
     */
    @Synchronized
    fun getUploadFile(): List<File> {
        val files: MutableList<File> = ArrayList()
        val uploadLogList = PlayLogDatabaseHelper.findAllUploadLogListInfoByFlag(UPLOAD_UNFINISH)
        val date = Date()
        for (info in uploadLogList) {
            // The record's date doubles as the base name of its .json file.
            val fileName = info.date!!
            if (TimeUtil.compareStartAndEndDate(fileName, TimeUtil.date2Str(date,"yyyy-MM-dd"))) {
                if (isDue(fileName)) {
                    mLogger.info("getUploadFile date is due and deleteInfoDB")
                    deleteInfoDB(fileName)
                } else {
                    val srcFile = getDefaultDir(fileName + JSON_SUFFIX)
                    if (!srcFile.exists()) {
                        mLogger.info("getUploadFile file not exists")
                        continue
                    }
                    // The temp copy is rebuilt from scratch on every call.
                    val file = convertLogFile(srcFile)
                    files.add(file)
                }
            }
        }
        return files
    }

    /**
     * Order matters: leftover segments come first and set mExistTempFileToday, which suppresses a
     * new today segment, and the same leftovers are passed on so history days that already have a
     * segment are skipped.
     */
    fun getUploadOssFile(): List<File> {
        val sn = mISystemKernelInfoApi.sn
        val files: MutableList<File> = ArrayList()
        mExistTempFileToday = false
        val tempFiles = getOssTempFile(sn)
        if (tempFiles.isNotEmpty()) {
            files.addAll(tempFiles)
        }

        val todayFiles = getOssTodayFile(sn)
        if (todayFiles != null && todayFiles.isNotEmpty()) {
            files.addAll(todayFiles)
        }

        val historyFiles = getOssHistoryFile(sn, tempFiles)
        if (historyFiles.isNotEmpty()) {
            files.addAll(historyFiles)
        }

        return files
    }

    //查找oss_temp文件夹下的文件(为上次未上传完成的上传文件)
    private fun getOssTempFile(sn: String): List<File> {
        val files: MutableList<File> = ArrayList()
        // For example, an 8-character sn gives a minimum name length of 27.
        val OSS_TEMP_FILE_MIN_LENGTH  = sn.length + OSS_TEMP_FILE_NEW_MIN_LENGTH
        mExistTempFileToday = false
        val ossTempFiles = getTempOssDefaultFiles()
        if (ossTempFiles != null) {
            for (ossTempFile in ossTempFiles) {
                val fileName = ossTempFile.name
                mLogger.info("getOssTempFile fileName = $fileName")
                // Names that are empty, too short or not .json are deleted from disk rather than
                // just skipped.
                if (TextUtils.isEmpty(fileName) || fileName.length < OSS_TEMP_FILE_MIN_LENGTH || ossTempFile.extension != JSON_FILE) {
                    mLogger.info("getOssTempFile File name is illegal delete, continue")
                    ossTempFile.delete()
                    continue
                }
                if (ossTempFile.length() == 0L) {
                    mLogger.info("getOssTempFile file length is 0 delete, continue")
                    ossTempFile.delete()
                    continue
                }
                // For a name like "SN12345@<date>-3-7.json" with an 8-character sn, date is the
                // ten characters after '@', and the row part "-3-7" splits into ["", "3", "7"], so
                // rom is the start row 3.
                val date = fileName.substring(sn.length + DELIMITER_LENGTH, sn.length + DELIMITER_LENGTH + OSS_TEMP_FILE_LENGTH)
                val rom = fileName.substring(sn.length + DELIMITER_LENGTH * 2 + OSS_TEMP_FILE_LENGTH, fileName.length - SUFFIX_LENGTH).split(SEPARATE)[1].toInt()
                if (isDue(date)) {
                    mLogger.info("getOssTempFile date is due and deleteInfoDB")
                    deleteInfoDB(date)
                    continue
                }
                // A segment whose day has no database record is orphaned and is deleted.
                val info = PlayLogDatabaseHelper.findUploadLogWithDate(date)
                if (info == null) {
                    getTempOssDefaultDir(fileName).delete()
                    mLogger.info("getOssTempFile ==delete()")
                    continue
                }

                // ossUpdateRow holds either a stored row part such as "-3-7" or the finished form
                // "1-7"; field 1 gives 3 or 7 respectively, and no record gives 0.
                val fileRow = if (info.ossUpdateRow != null) {
                    info.ossUpdateRow!!.split(SEPARATE)[1].toInt()
                } else 0

                // A segment whose start row is not past the recorded row counts as already
                // uploaded and is removed.
                if (rom <= fileRow) {
                    getTempOssDefaultDir(fileName).delete()
                    continue
                }
                // Flags that today already has a pending segment, so getOssTodayFile does not cut
                // another.
                if (TimeUtil.date2Str(Date(),"yyyy-MM-dd") == date) {
                    mLogger.info("getOssTempFile date = $date")
                    mExistTempFileToday = true
                }
                files.add(ossTempFile)
            }
        }
        return files
    }

    //获取当天日志中尚未上传的部分, 若当天已有待上传的临时文件或无记录则返回null
    private fun getOssTodayFile(sn: String): List<File>? {
        //若当天存在未传完的临时文件则返回null
        if (mExistTempFileToday) {
            mLogger.info("getOssTodayFile exists file need upload")
            return null
        }
        // Only the record keyed by today's yyyy-MM-dd date is considered here.
        val uploadLog = PlayLogDatabaseHelper.findUploadLogWithDate(TimeUtil.date2Str(Date(), "yyyy-MM-dd"))
        if (uploadLog == null) {
            mLogger.info("getOssTodayFile uploadLog is null")
            return null
        }
        val todayFiles = ArrayList<File>()
        val fileRow = if (uploadLog.ossUpdateRow != null) {
            uploadLog.ossUpdateRow!!.split(SEPARATE)[1].toInt()
        } else 0
        val srcFile = getDefaultDir(uploadLog.date + JSON_SUFFIX)
        if (!srcFile.exists()) {
            mLogger.info("getOssTodayFile file not exists")
            return null
        }
        // The segment starts one past the recorded row; with a recorded row of 40 and 55 lines on
        // disk it covers rows 41 to 55.
        val lineNum = getLineNumber(srcFile)
        if (lineNum > fileRow) {
            // A segment is cut only when lines exist beyond the recorded row; otherwise the
            // returned list is empty, not null.
            val file = lineNum.let { convertOssLogFile(srcFile, sn, fileRow + 1, it) }
            if (file != null) {
                todayFiles.add(file)
                mLogger.info("getOssTodayFile fileName = " + file.name)
            }else{
                mLogger.warn("getOssTodayFile file is null")
            }
        }
        return todayFiles
    }

    //获取历史日期中未上传完成的文件
    private fun getOssHistoryFile(sn: String, tempFiles: List<File>?): List<File> {
        // The same unfinished records as getUploadFile, so today's record can also reach this loop
        // if its date passes the comparison.
        val historyUploadLogList = PlayLogDatabaseHelper.findAllUploadLogListInfoByFlag(UPLOAD_UNFINISH)
        val historyFiles = ArrayList<File>()
        if(historyUploadLogList != null){
            loop@ for (info in historyUploadLogList) {
                val date = Date()
                if (!TimeUtil.compareStartAndEndDate(info.date, TimeUtil.date2Str(date,"yyyy-MM-dd"))) {
                    mLogger.info("getOssHistoryFile non-historical data , continue")
                    continue
                }
                if (isDue(info.date!!)) {
                    mLogger.info("getOssHistoryFile date is due , delete and continue")
                    deleteInfoDB(info.date!!)
                    continue
                }
                // Same field-1 parsing as getOssTempFile; 0 when nothing has been recorded.
                var rom = if (info.ossUpdateRow != null) {
                    info.ossUpdateRow!!.split(SEPARATE)[1].toInt()
                } else 0
                var existTempFile = false

                val srcFile = getDefaultDir(info.date + JSON_SUFFIX)
                if (!srcFile.exists()) {
                    mLogger.info("getOssHistoryFile srcFile is not exists , continue")
                    continue
                }

                val lineNum = getLineNumber(srcFile)
                mLogger.debug("getOssHistoryFile lineNum = $lineNum")
                // Once the recorded row reaches the line count, the record is closed here without
                // an upload: it is marked finished, ossUpdateRow is rewritten as "1-<row>", and
                // the size fields are refreshed.
                if (rom >= 1 && rom >= lineNum) { // 不等于null 且 大于等于1 且 大于等于总行数 为断点续传已完成
                    mLogger.info("getOssHistoryFile upload completed")
                    info.ossUploadSize = lineNum
                    info.finishType = UPLOAD_FINISH
                    info.ossUpdateRow = "1$SEPARATE$rom"
                    info.srcFilePath = srcFile.absolutePath
                    info.totalSize = srcFile.length().toInt()
                    PlayLogDatabaseHelper.updateUploadLog(info)
                    continue
                }

                //判断历史数据是否已经在临时文件夹中存在
                if (tempFiles != null) {
                    // Any pending segment with this date means the day is already queued, so no
                    // second segment is made.
                    for (file in tempFiles) {
                        val fileName = file.name
                        val OSS_TEMP_FILE_MIN_LENGTH  = sn.length + OSS_TEMP_FILE_NEW_MIN_LENGTH
                        if (TextUtils.isEmpty(fileName) || fileName.length < OSS_TEMP_FILE_MIN_LENGTH || file.extension != JSON_FILE) {
                            mLogger.info("getOssHistoryFile file name is illegal delete, continue")
                            file.delete()
                            // An illegal segment name is deleted and the whole date is skipped
                            // until the next call.
                            continue@loop
                        }
                        val date = fileName.substring(sn.length + DELIMITER_LENGTH, sn.length+ DELIMITER_LENGTH + OSS_TEMP_FILE_LENGTH)
                        if (info.date == date) {
                            existTempFile = true
                        }
                    }
                }
                if (existTempFile) {
                    continue
                }

                val defaultDir = getDefaultDir(info.date + JSON_SUFFIX)
                if (defaultDir.exists()) {
                    val lineNum1 = getLineNumber(defaultDir)
                // The line count is read again here; with rom 40 and 55 lines the segment covers
                // rows 41 to 55 after the increment below.
                if (lineNum1 > rom) {
                        rom++
                        val historyFile = convertOssLogFile(defaultDir, sn, rom, lineNum1)
                        if (historyFile != null) {
                            historyFiles.add(historyFile)
                            mLogger.info("getOssHistoryFile fileName = " + historyFile.name)
                        } else {
                            mLogger.warn("getOssHistoryFile file is null")
                        }
                    }
                }
            }
        }

        return historyFiles
    }

    /**
     * Returns an existing segment with the same name unchanged. A newly created segment that ends
     * up empty is deleted, and null is returned.
     */
    private fun convertOssLogFile(srcFile: File, sn: String, startRow: Int, endRow: Int): File? {
        val fileName = getFileNameWithoutSuffix(srcFile)
        val dir = cacheDir + File.separator + OSS_TEMP_DIR
        // The name is sn@<date>-<start>-<end>.json, which is the layout that getOssTempFile,
        // removeOssFile and checkDueTempOssFiles cut apart by fixed lengths.
        val file = File(dir, sn + SN_SEPARATE + fileName + SEPARATE + startRow + SEPARATE + endRow + JSON_SUFFIX)
        if (file.exists()) {
            return file
        } else {
            file.parentFile.mkdirs()
            try {
                file.createNewFile()
                writeOssPlayLog(srcFile, file, startRow, endRow)
            } catch (e: Exception) {
                mLogger.error("convertOssLogFile Exception ", e)
            }
        }
        if (file.length() == 0L) {
            mLogger.warn("convertOssLogFile length is 0")
            file.delete()
            return null
        }
        return file
    }

    /**
     * Copies lines startRow through endRow of srcFile, 1-based and inclusive, into file, replacing
     * its content.
     */
    private fun writeOssPlayLog(srcFile: File, file: File, startRow: Int, endRow: Int) {
        try {
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        var br: BufferedReader? = null
        var bw: BufferedWriter? = null
        var line: String?
        var number = 0
        try {
            // FileWriter without append truncates, so rewriting a segment never doubles its lines.
            bw = BufferedWriter(FileWriter(file))
            br = BufferedReader(FileReader(srcFile))
            while (br.readLine().also { line = it } != null) {
                if (startRow <= ++number && endRow >= number) {
                    bw.write(line)
                    bw.newLine()
                    bw.flush()
                }
            }
        } catch (e: Exception) {
            mLogger.error("writeOssPlayLog br Exception ", e)
        } finally {
            if (br != null) {
                try {
                    br.close()
                } catch (e: IOException) {
                    mLogger.error("writeOssPlayLog br IOException ", e)
                }
            }
            if (bw != null) {
                try {
                    bw.close()
                } catch (e: IOException) {
                    mLogger.error("writeOssPlayLog bw IOException ", e)
                }
            }
        }
    }

    /**
     * Skipping file.length() characters reads to the end, because a file has no more characters
     * than bytes, and lineNumber then counts the line terminators read. A file with three
     * newline-terminated records gives 3, and any error gives 0.
     */
    private fun getLineNumber(file: File): Int {
        var lineNum = 0
        try {
            val len = file.length()
            val lineNumberReader = LineNumberReader(FileReader(file))
            lineNumberReader.skip(len)
            lineNum = lineNumberReader.lineNumber
            lineNumberReader.close()
        } catch (e: Exception) {
            mLogger.info("getLineNumber IOException = " + e.message)
        }
        return lineNum
    }

    /**
     * Deletes any earlier copy first, because writePlayLog appends through writeTxtToFile.
     */
    private fun convertLogFile(srcFile: File): File {
        val fileName = srcFile.name
        val dir = cacheDir + File.separator + TEMP_DIR
        val file = File(dir, fileName)
        // The cached PlayLog is looked up by the source file's name. When no entry is found, a
        // PlayLog is built from the date that TimeUtil.str2Date parses from that name.
        if (file.exists()) {
            file.delete()
        } else {
            file.parentFile.mkdirs()
        }
        try {
            file.createNewFile()
            if (cacheMap.size > 0) {
                val date = TimeUtil.str2Date(fileName)
                val playLog = cacheMap[fileName]
                if (playLog != null) {
                    writePlayLog(srcFile, file, playLog)
                }else{
                    val createPlayLog = createLogObj(date)
                    if (createPlayLog != null) {
                        writePlayLog(srcFile, file, createPlayLog)
                    }
                }
            } else {
                val createPlayLog = createLogObj(TimeUtil.str2Date(fileName))
                if (createPlayLog != null) {
                    writePlayLog(srcFile, file, createPlayLog)
                }
            }
        } catch (e: Exception) {
            mLogger.error("convertLogFile: " + e.message, e)
        }
        return file
    }

    /**
     * The range spans the given day with time of day, and identifier is refreshed as a side
     * effect.
     */
    private fun createLogObj(date: Date?): PlayLog {
        identifier = mIPlayLogServiceInjector?.getVnnoxIdentifier()
        val playerId = mIPlayLogServiceInjector?.getPlayerIdentifier()
        val mediaList = ArrayList<MediaPlayInfo>()
        return PlayLog(
                TimeUtil.date2Str(TimeUtil.getCustomDayStartTime(date), "yyyy-MM-dd HH:mm:ss"),
                TimeUtil.date2Str(TimeUtil.getCustomDayEndTime(date), "yyyy-MM-dd HH:mm:ss"),
                identifier,
                playerId, mediaList
        )
    }

    /**
     * The document is built as the PlayLog header with its media array reopened, then each entry
     * pretty-printed with commas between them, then the closing brackets. Chunks are appended to
     * the file as they fill.
     */
    private fun writePlayLog(srcFile: File, file: File, playLog: PlayLog) {
        val mediaInfoList = getMediaInfoFromFile(srcFile)
        var log = StringBuilder()
        log.append(toJsonStrByPrettyFormat(playLog).replace(CONTENT_BRACKET_SUFFIX1, ""))
        val size = mediaInfoList.size
        var i = 0
        for (mediaPlayInfo in mediaInfoList) {
            val jsonStrMediaPlayInfo = toJsonStrByPrettyFormat(mediaPlayInfo)
            // No comma after the last entry, so the array stays valid JSON.
            if (i == size - 1) {
                log.append(jsonStrMediaPlayInfo)
            } else {
                log.append(jsonStrMediaPlayInfo).append(COMMA_SUFFIX)
            }
            val logLen = log.length
            // The buffer is written out and replaced once it exceeds MAX_STRING_LEN, and later
            // chunks are appended to the same file.
            if (logLen > MAX_STRING_LEN) {
                writeTxtToFile(log.toString(), file.absolutePath)
                log = StringBuilder()
            }
            i++
        }
        log.append(CONTENT_BRACKET_SUFFIX)
        writeTxtToFile(log.toString(), file.absolutePath)
    }

    /**
     * fastjson's pretty format, whose closing text writePlayLog edits by plain string replacement.
     */
    private fun toJsonStrByPrettyFormat(`object`: Any?): String {
        return JSON.toJSONString(`object`, true)
    }

    /**
     * A date string that fails to parse or throws counts as not expired, so such records are kept.
     */
    private fun isDue(fileName: String): Boolean {
        return try {
            isDue(fileName, Date(System.currentTimeMillis() - DUE_TIME))
        } catch (e: Exception) {
            mLogger.error("isDue: " + e.message, e)
            false
        }
    }

    private fun isDue(fileName: String, date: Date): Boolean {
        val fileDate = TimeUtil.str2Date(fileName)
        // True only when the parsed day lies strictly before the cutoff, and a null parse is never
        // due.
        return fileDate != null && fileDate.time - date.time < 0
    }

    /**
     * 将Json文件的内容加载到List<MediaPlayInfo>
     */
    private fun getMediaInfoFromFile(file: File): List<MediaPlayInfo> {
        var reader: FileReader? = null
        var br: BufferedReader? = null
        val mediaInfoList = ArrayList<MediaPlayInfo>()
        try {
            if (file.exists()) {
                reader = FileReader(file)
                br = BufferedReader(reader)
                var line: String?
                while (br.readLine().also { line = it } != null) {
                    // Each line is parsed as one MediaPlayLogInfo, and lines that parse to null
                    // are skipped.
                    val mediaPlayLogInfo: MediaPlayLogInfo? = JSON.parseObject(line, MediaPlayLogInfo::class.java)
                    mediaPlayLogInfo?.let {
                        // The duration is divided by 1000 as a float, so 2500 becomes 2.5.
                        mediaInfoList.add(
                            MediaPlayInfo(
                                mediaPlayLogInfo.`in`,
                                mediaPlayLogInfo.out,
                                mediaPlayLogInfo.duration.toFloat() / 1000,
                                mediaPlayLogInfo.widgetId,
                                mediaPlayLogInfo.taskId,
                                mediaPlayLogInfo.pageId,
                                mediaPlayLogInfo.mediaName,
                                mediaPlayLogInfo.mid,
                                mediaPlayLogInfo.requestId
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            mLogger.error("getMediaInfoFromFile Exception ", e)
        } finally {
            // Both the reader and its wrapper are closed, each with its own error logging, so a
            // failing close does not stop the other.
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                    mLogger.error("getMediaInfoFromFile IOException ", e)
                }
            }
            if (br != null) {
                try {
                    br.close()
                } catch (e: IOException) {
                    mLogger.error("getMediaInfoFromFile IOException ", e)
                }
            }
        }
        return mediaInfoList
    }

    /**
     * Called after a whole-day upload: it marks the record finished, purges expired days, then
     * deletes the temp document for that date.
     */
    fun remove(dateStr: String) {
        val deleteFileDate = TimeUtil.str2Date(dateStr)
        //更新数据库信息
        updatePlayLogInfo(dateStr)
        //删掉超过30天的文件
        checkDueFiles()
        //删除临时文件
        deleteTempFiles(deleteFileDate)
    }

    /**
     * For "SN12345@<date>-3-7.json" with an 8-character sn, date is the ten characters after '@'
     * and rom is "-3-7", stored whole as ossUpdateRow. The name must follow convertOssLogFile's
     * layout.
     */
    fun removeOssFile(fileName: String) {
        val sn = mISystemKernelInfoApi.sn
        val date = fileName.substring(sn.length + DELIMITER_LENGTH, sn.length + DELIMITER_LENGTH + OSS_TEMP_FILE_LENGTH)
        val rom = fileName.substring(sn.length + DELIMITER_LENGTH * 2 + OSS_TEMP_FILE_LENGTH, fileName.length - SUFFIX_LENGTH)
        updateOssPlayLogInfo(date, rom)
        checkDueTempOssFiles()
        deleteTempOssFiles(fileName)
    }

    private fun updateOssPlayLogInfo(date: String, rom: String) {
        val info = PlayLogDatabaseHelper.findUploadLogWithDate(date)
        if (info != null) {
            var fileRow: Int
            // The raw row part is stored first, so the record saves progress even when the day is
            // not closed below.
            info.ossUpdateRow = rom
            mLogger.info("updateOssPlayLogInfo rom $rom")
            if (TimeUtil.compareStartAndEndDate(info.date, TimeUtil.date2Str(Date(),"yyyy-MM-dd"))) {
                val srcFile = getDefaultDir(info.date + JSON_SUFFIX)
                fileRow = if (info.ossUpdateRow != null) {
                    info.ossUpdateRow!!.split(SEPARATE)[1].toInt()
                } else 0
                val lineNum = getLineNumber(srcFile)
                // Field 1 of "-3-7" is 3; if the source file has 3 lines or fewer, the record is
                // marked finished and rewritten as "1-3".
                if (fileRow >= 1 && fileRow >= lineNum) {  //不等于null 且 大于等于1 且 大于等于总行数 为断点续传已完成
                    info.let{
                        info.ossUploadSize = lineNum
                        info.finishType = UPLOAD_FINISH
                        info.ossUpdateRow = "1$SEPARATE$fileRow"
                        info.srcFilePath = srcFile.absolutePath
                        info.totalSize = srcFile.length().toInt()
                    }
                }
            }
            PlayLogDatabaseHelper.updateUploadLog(info)
        }
    }

    /**
     * Deletes every segment whose embedded date has expired, without touching database records.
     */
    private fun checkDueTempOssFiles() {
        val sn = mISystemKernelInfoApi.sn
        val dir = cacheDir + File.separator + OSS_TEMP_DIR
        val dirFile = File(dir)
        if (!dirFile.isDirectory) {
            mLogger.info("!dirFile.isDirectory()")
            return
        }
        val files = dirFile.listFiles()
        if (files != null) {
            for (file in files) {
                if (!file.isFile) {
                    mLogger.info("is not file")
                    continue
                }
                val fileName = file.name
                // Relies on every entry in oss_temp following the sn@<date> naming.
                val date = fileName.substring(sn.length + DELIMITER_LENGTH, sn.length + DELIMITER_LENGTH + OSS_TEMP_FILE_LENGTH)
                if (isDue(date)) {
                    getTempOssDefaultDir(fileName).delete()
                }
            }
        }
    }

    private fun deleteTempOssFiles(fileName: String) {
        val dir = cacheDir + File.separator + OSS_TEMP_DIR
        val dirFile = File(dir)
        val file = File(dirFile, fileName)
        file.delete()
    }

    /**
     * Only temp documents whose parsed date equals the given date are deleted, and a null date is
     * compared as -1.
     */
    private fun deleteTempFiles(deleteFileDate: Date?) {
        val tempDir = cacheDir + File.separator + TEMP_DIR
        val tempFileList = getFileDateFromDir(tempDir)
        for (date in tempFileList) {
            if ((deleteFileDate?.time ?: -1) == date.time) {
                val fileName = TimeUtil.date2Str(date, "yyyy-MM-dd")
                val file = File(tempDir, "$fileName$JSON_SUFFIX")
                file.delete()
            }
        }
    }

    /**
     * Dates come from file names in the play log folder. For each expired day, the database
     * record, the cache entry and the .json file are removed.
     */
    private fun checkDueFiles() {
        val fileDateList = getFileDateFromDir(WorkingDirectory.PLAYLOG_DIR)
        for (date in fileDateList) {
            val fileName = TimeUtil.date2Str(date, "yyyy-MM-dd")
            if (isDue(fileName)) {
                deleteInfoDB(fileName)
                getDefaultDir(fileName + JSON_SUFFIX).delete()
            }
        }
    }

    /**
     * Same as checkDueFiles but for the temp folder, and it also deletes the day's database
     * record.
     */
    private fun checkDueTempFiles() {
        val tempDir = cacheDir + File.separator + TEMP_DIR
        val fileDateList = getFileDateFromDir(tempDir)
        for (date in fileDateList) {
            val fileName = TimeUtil.date2Str(date, "yyyy-MM-dd")
            if (isDue(fileName)) {
                deleteInfoDB(fileName)
                getTempDefaultDir(fileName + JSON_SUFFIX).delete()
            }
        }
    }

    /**
     * Entries whose name does not parse as a date are skipped, and subfolders are ignored.
     */
    private fun getFileDateFromDir(dir: String): List<Date> {
        val dates = ArrayList<Date>()
        val dirFile = File(dir)
        if (dirFile.isDirectory) {
            for (file in dirFile.listFiles()) {
                if (file.isFile) {
                    val fileName = file.name
                    val date = TimeUtil.str2Date(fileName.replace(JSON_SUFFIX, ""))
                    if (date != null) {
                        dates.add(date)
                    }
                }
            }
        }
        return dates
    }

    /**
     * Created on demand, so callers always get an existing folder.
     */
    fun getBreakPointRecordDir(): File {
        val dir = cacheDir + File.separator + OSS_BREAKPOINT_RECORD_DIR
        val file = File(dir)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Expiry cleanup with no upload involved; oss_temp segments are only purged from
     * removeOssFile.
     */
    fun clearDueFiles() {
        //删掉超过30天的文件
        checkDueFiles()
        //删除临时过期文件
        checkDueTempFiles()
    }

    /**
     * Marks the day finished and refreshes the stored path and size, leaving the OSS row fields as
     * they were.
     */
    private fun updatePlayLogInfo(fileName: String) {
        val srcFile = getDefaultDir(fileName + JSON_SUFFIX)
        val info = PlayLogDatabaseHelper.findUploadLogWithDate(fileName)
        if (info != null) {
            info.let {
                info.finishType = UPLOAD_FINISH
                info.srcFilePath = srcFile.absolutePath
                info.totalSize = srcFile.length().toInt()
            }
            PlayLogDatabaseHelper.updateUploadLog(info)
        }
    }

    /**
     * Removing the cache entry as well keeps checkFileIsExists from reporting a day whose record
     * is gone.
     */
    private fun deleteInfoDB(fileName: String) {
        val isDelete = PlayLogDatabaseHelper.deleteUploadLog(fileName)
        mLogger.info("deleteInfoDB isDelete = $isDelete")
        cacheMap.remove(fileName)
    }

    /**
     * 去掉日志目录下字符串不为“json”结尾的文件
     */
    fun getPlayLogJsonFileList(): ArrayList<File> {
        val jsonFileList = ArrayList<File>()
        val playLogDir = WorkingDirectory.PLAYLOG_DIR
        val dirFile = File(playLogDir)
        if (dirFile.isDirectory) {
            val fileArray = dirFile.listFiles()
            for (f in fileArray) {
                val fileName = f.name
                // Only names ending in ".json" are kept; other entries, including the subfolders,
                // are logged and left out.
                if (fileName.endsWith(JSON_SUFFIX)) {
                    jsonFileList.add(f)
                } else {
                    mLogger.info("${f.name} not endWith json ")
                }
            }
        } else {
            mLogger.info(" $dirFile is not a Directory")
        }
        return jsonFileList
    }

    /**
     * Runs forever on the resident pool, and it is the only code that writes queued entries to
     * disk.
     */
    class WriteLogThread : AbstractNamedRunnable(AbstractNamedRunnable.makeThreadName("writeLogThread")) {
        override fun execute() {
            while (true) {
                // This class lock is not the one append() holds, so the writer can wait here while
                // append() queues data and notifies.
                synchronized(WriteLogThread::class.java) {
                    if (cacheMediaPlayInfos.isNotEmpty()
                        && !StringUtil.isEmpty(mFileName)
                    ) {
                        // Held under the monitor append() holds, so no entry is added and the name
                        // does not switch between the write and the clear.
                        synchronized(UploadPlayLogFileManager) {
                            // Makes sure the day is registered through put() before writing to it.
                            if (!getDefaultDir(mFileName).exists()) {
                                try {
                                    put(mFileName, createLogObj())
                                } catch (e: IOException) {
                                    mLogger.error("WriteLogThread IOException ", e)
                                }
                            }
                            // The queue is cleared only after a successful write; on failure the
                            // entries stay queued and are written again on a later pass.
                            if (appendToFile(mFileName, cacheMediaPlayInfos)) {
                                cacheMediaPlayInfos.clear()
                            }
                        }
                    } else {
                        synchronized(writeObjLock) {
                            try {
                                // The wait is bounded, so a missed notify delays writing by at
                                // most ten seconds.
                                writeObjLock.wait(WAITTIMEOUT.toLong())
                            } catch (e: InterruptedException) {
                                mLogger.error("WriteLogThread InterruptedException ", e)
                            }
                        }
                    }
                }
            }
        }
    }
}
