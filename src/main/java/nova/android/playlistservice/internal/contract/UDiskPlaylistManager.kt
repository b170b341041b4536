/*
 * Handles program packages on a USB disk: it reads a Base64-encoded JSON command file from a
 * "nova" folder at the disk root, checks the listed users through the service listener, then
 * either copies import programs into local storage and registers them, or plays non-import
 * programs straight from the disk. Plug-in events are queued as messages on a dedicated
 * HandlerThread, whose handler ignores events that arrive within INTERVAL_TIME of the last handled
 * one. Copying runs startTransfer, transfer and endTransfer in that order: the first picks and
 * validates the target directory and status, the second copies program and media files with
 * rollback, and the third records the playlist and may start playback. stopUdiskProgram undoes
 * immediate playback, either by moving it to another disk or by falling back to a local playlist.
 */
package nova.android.playlistservice.internal.contract

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import java.io.File
import java.nio.charset.Charset
import java.util.regex.Pattern
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.databasecomponent.external.contract.tableinfo.PlaylistInfo
import nova.android.diskcomponent.external.api.DiskApi
import nova.android.loggercomponent.desnsitize.DesensitizeLogUtil
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.bean.TransferInfo
import nova.android.playcomponent.external.bean.programinfo.InfoUtil
import nova.android.playlistservice.external.contract.CompareJSONUtils
import nova.android.playlistservice.internal.bean.CommandBean
import nova.android.playlistservice.internal.impl.PlaylistServiceImpl
import nova.android.playlistservice.internal.util.PlaylistDatabaseHelper
import nova.android.programtransferservice.external.bean.TransferResponseCode
import nova.android.syssettingcomponent.external.api.ISysSettingNetworkLedApi
import nova.android.toolscomponent.Base64Util
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.StorageUtil
import nova.android.toolscomponent.TimeUtil

internal class UDiskPlaylistManager : BasePlaylistManager() {
    companion object {
        private const val MSG_WHAT = 0
        private const val UDISK_IDENTIFIER = "UDISK"
        private const val NOVA_DIR = "nova"
        private const val COMMAND_FILE = "command.json"
        private const val PROGRAM_DIR = "program"
        private const val MEDIA_DIR = "media"
        private const val PLAN_JSON = "planlist.json"
        private const val WAIT_TIME_TO_PLAY = 5 * 1000L
        private const val INTERVAL_TIME = 1 * 1000L
        /**
         * Joins the parts with the platform separator and drops the trailing one, e.g. ("a", "b")
         * builds "a/b/" and returns "a/b". Every caller here passes at least two parts.
         */
        private fun getPath(vararg parts: String): String {
            val builder = StringBuilder()
            for (part in parts) {
                builder.append(part)
                builder.append(File.separator)
            }
            val path = builder.toString()
            return path.substring(0, path.length - 1)
        }

        /**
         * Both paths are made canonical, so ".." segments and links are resolved before the walk
         * up from the parent of path. The result is true only when base is a strict ancestor.
         * Example: base "/p/x" and path "/p/x/../y" become "/p/x" and "/p/y", whose ancestors "/p"
         * and "/" never equal base, so the result is false. Any exception during resolution also
         * gives false.
         */
        private fun isInsideDir(baseDir: String, path: String): Boolean {
            return try {
                val base = File(baseDir).canonicalFile
                var parent: File? = File(path).canonicalFile.parentFile
                while (parent != null && parent != base) {
                    parent = parent.parentFile
                }
                parent != null
            } catch (e: Exception) {
                mLogger.error("isInsideDir: $e")
                false
            }
        }

        private fun getAllPlaylist(): List<PlaylistInfo> {
            return PlaylistDatabaseHelper.findAllPlayListInfo()
        }

        /**
         * Keeps bumping the bracketed counter until the name is free on disk: "/d/show" becomes
         * "/d/show(1)", then "/d/show(2)" if that exists too. The first path that does not exist
         * is returned.
         */
        private fun getTranscriptByRecursion(transcript: String): String {
            var tempTranscript = transcript
            tempTranscript = getTranscript(tempTranscript)
            if (File(tempTranscript).exists()) {
                tempTranscript = getTranscriptByRecursion(tempTranscript)
            }
            return tempTranscript
        }

        /**
         * Works on the last "(" only. If the bracket holds an integer it is incremented in place,
         * otherwise "(1)" is appended: "show(3)" becomes "show(4)" and "show(a)" becomes
         * "show(a)(1)". Text after the closing bracket is dropped, so "a(2)b" becomes "a(3)".
         */
        private fun getTranscript(transcript: String): String {
            var tempTranscript = transcript
            val indexL = tempTranscript.lastIndexOf("(")
            val num = getStrInBracket(tempTranscript, indexL)
            if (!TextUtils.isEmpty(num) && num?.toIntOrNull() != null) {
                val previous = tempTranscript.substring(0, tempTranscript.lastIndexOf("("))
                tempTranscript = previous + "(" + (num!!.toInt() + 1) + ")"
            } else {
                tempTranscript = "$tempTranscript(1)"
            }
            return tempTranscript
        }

        /**
         * Returns the text of the first non-greedy "(...)" match that starts at or after start. It
         * returns null when start is negative, which is the case when lastIndexOf found no "(", or
         * when nothing matches.
         */
        private fun getStrInBracket(content: String, start: Int): String? {
            var data: String? = null
            try {
                val pattern = Pattern.compile("\\((.*?)\\)")
                val matcher = pattern.matcher(content)
                if (start < 0) {
                    return null
                }
                if (matcher.find(start)) {
                    data = matcher.group(1)
                }
            } catch (e: Exception) {
                mLogger.error("getStrInBracket: $e")
            }

            return data
        }

        private val mLogger = LoggerManager.getPlayerLogger("UDiskPlaylistManager")
    }

    /**
     * Both lateinit fields are filled by NRouter.inject in init; reading either before injection
     * throws.
     */
    @Autowired
    lateinit var mLedController: ISysSettingNetworkLedApi

    @Autowired
    lateinit var mDisk: DiskApi

    /**
     * Queues one plug-in message for every mounted USB disk whose command file lists an
     * immediate-play program.
     */
    @Deprecated("废弃，使用getUDiskImmediatelyProgramPath()方法代替")
    fun uDiskProgramCheckForRestart() {
        mDisk.getUDiskInfo().forEach {
            if (hasImmediatelyProgram(it.path)) {
                addUDiskPluginMessage(it.path)
            }
        }
    }

    /**
     * Returns the path of the first mounted disk that holds an immediate-play program, or an empty
     * string when no disk does.
     */
    fun getUDiskImmediatelyProgramPath(): String {
        val path = mDisk.getUDiskInfo().firstOrNull {
            hasImmediatelyProgram(it.path)
        }
        mLogger.debug("getUDiskImmediatelyProgramPath: ${path?.path}")
        return path?.path ?: ""
    }

    /**
     * Set by immediatelyProgram when a player is created from disk content, and cleared by
     * stopUdiskProgram once local playback is restored. It is how stopUdiskProgram knows whether
     * there is anything to revert.
     */
    private var isImmediatelyPlayRecord = false

    /**
     * 判断u盘内是否有需要立即播放的节目
     * @param uDiskPath 指定u盘内文件夹位置，不指定就全查
     */
    private fun hasImmediatelyProgram(uDiskPath: String = ""): Boolean {
        // A program counts as immediate when it is not an import and is marked to play. A missing
        // nova folder or a missing command file gives false.
        fun isImmediately(path: String): Boolean {
            val programInfos = getNovaDir(path)?.takeIf(File::isDirectory)?.let { parseCommandFile(it) }?.programInfos
            if (programInfos != null) {
                return programInfos.any { !it.isIsImport && it.isIsPlay }
            }
            mLogger.info("isHasImmediatelyProgram: not immediately program, path = $uDiskPath")
            return false
        }
        if (uDiskPath.isNotEmpty()) {
            return isImmediately(uDiskPath)
        } else {
            mDisk.getUDiskInfo().forEach {
                if (isImmediately(it.path)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only enqueues. The actual work runs later on the "udisk-program" thread, so this returns
     * before any copy or playback. The path is the message obj, which stopUdiskProgram matches
     * when it removes pending messages for a disk.
     */
    fun addUDiskPluginMessage(path: String) {
        val msg = mHandler.obtainMessage().apply {
            what = MSG_WHAT
            obj = path
        }
        mLogger.info("addUDiskPluginMessage: path = $path")
        mHandler.sendMessage(msg)
    }

    /**
     * Updated after every handled message except a failed startUdiskProgram, including throttled
     * messages and missing paths. With INTERVAL_TIME 1000 and messages at t, t+800 and t+1600,
     * only the first is processed: each later diff is 800, and each skip moves refreshTime
     * forward.
     */
    private var refreshTime: Long = 0L
    private val mHandlerThread = HandlerThread("udisk-program")
    /**
     * Lazy because the looper exists only after mHandlerThread.start() in init. Property
     * initializers run before that init block.
     */
    private val mHandler by lazy {
        object : Handler(mHandlerThread.looper) {
            override fun handleMessage(msg: Message) {
                msg?.takeIf { it.what == MSG_WHAT }?.let {
                    val path = it.obj as String

                    // A path that no longer exists is skipped, but it still counts as handled and
                    // refreshes refreshTime.
                    val isExist = File(path).exists()
                    var res = true
                    if (isExist) {
                        TimeUtil.getCurrentTimestamp().apply {
                            val diff = minus(this@UDiskPlaylistManager.refreshTime)
                            // 两次处理间隔不足INTERVAL_TIME时忽略本次消息
                            if (diff > INTERVAL_TIME) {
                                res = startUdiskProgram(path)
                            } else {
                                mLogger.info("time $diff less than 1s, not handle")
                            }
                        }
                    } else {
                        mLogger.info("handleMessage: $path is not exist")
                    }
                    if (res) {
                        this@UDiskPlaylistManager.refreshTime = TimeUtil.getCurrentTimestamp()
                    } else {
                        mLogger.info("handleMessage: startUdiskProgram failed, not refresh time")
                    }
                }
            }
        }
    }

    /**
     * Injection has to come before any use of mDisk or mLedController. Starting the thread here
     * makes its looper ready before mHandler is first accessed.
     */
    init {
        // 通过NRouter注入依赖
        NRouter.getInstance().inject(this)
        mHandlerThread.start()
    }

    /**
     * First discards pending messages for the removed disk. It then re-queues every other disk
     * that still holds an immediate program, so playback moves to that disk instead of stopping.
     */
    fun stopUdiskProgram(uDiskPath: String) {
        mHandler.removeMessages(MSG_WHAT, uDiskPath)
        var res = false
        mDisk.getUDiskInfo().forEach {
            val hasProgram = hasImmediatelyProgram(it.path)
            if (hasProgram) {
                res = true
                mLogger.info("stopUdiskProgram: play immediately program from u disk")
                addUDiskPluginMessage(it.path)
            }
        }
       // Falls back to local content only when no disk offered a replacement and disk playback had
       // actually been started.
       if (!res && isImmediatelyPlayRecord) {
           destroyAllSmartPlayer(false)
           try {
               // wait needs the monitor of lock, hence the synchronized block. No code here calls
               // notify on lock, so the calling thread blocks until WAIT_TIME_TO_PLAY (5000)
               // passes or it is interrupted.
               synchronized(lock) {
                   lock.wait(WAIT_TIME_TO_PLAY)
               }
           } catch (e: Exception) {
               mLogger.error("stopUdiskProgram: $e")
           }
           // 播放本地第一个状态为1或2的播放列表
           getAllPlaylist().firstOrNull { it.playStatus == STARTING_PLAYLIST || it.playStatus == PAUSE_PLAYLIST }?.apply {
               mLogger.info("stopUdiskProgram: play normal program from local, name = $name" +
                       ", id = $identifier")
               createPreloadPlayer(this)
           } ?: mLogger.error("not find need play program")

           isImmediatelyPlayRecord = false
       }
    }

    /**
     * Private, and used only as the wait monitor in stopUdiskProgram.
     */
    private val lock = Object()

    /**
     * 获取指定目录下的nova文件夹
     */
    private fun getNovaDir(path: String): File? {
        // Matches the name "nova" exactly, so case matters. Returns null when path is not a
        // directory, is empty, or cannot be listed.
        return File(path).takeIf { it.isDirectory }?.listFiles()?.takeIf { it.isNotEmpty() }?.firstOrNull {
            NOVA_DIR == it.name
        }
    }

    /**
     * The file holds Base64 text, which is decoded and read with the platform default charset
     * before JSON mapping. Returns null when the folder has no command.json.
     */
    private fun parseCommandFile(novaDir: File): CommandBean? {
        val command = novaDir.listFiles()?.takeIf { it.isNotEmpty() }?.firstOrNull {
            COMMAND_FILE == it.name
        }
        val jsonStr = command?.absolutePath?.let { FileUtils.readStringFromFile(it) }
        var commandBean: CommandBean? = null
        if (jsonStr != null) {
            val data = String(Base64Util.decode(jsonStr), Charset.defaultCharset())
            mLogger.info("parseCommandFile: data = ${DesensitizeLogUtil.desensitize(data)}")
            commandBean = JsonUtil.fromJson(data, CommandBean::class.java)
        }
        return commandBean
    }

    /**
     * The return value drives the throttling in the handler. It is true once a user is verified,
     * even if later copies fail, and false when the nova folder is missing or no user
     * authenticates.
     */
    fun startUdiskProgram(path: String): Boolean {
        mLogger.info("startUdiskProgram: path = $path")
        var res = false
        getNovaDir(path)?.takeIf { it.isDirectory }?.let {
            val bean = parseCommandFile(it)
            if (isUserInfoValid(bean?.authenticUserInfos)) {
                mLogger.info("user info is valid, handleProgram")
                res = true
                handleProgram(it, bean?.programInfos)
            } else {
                mLogger.error("user info is invalid")
            }
        } ?: mLogger.error("nova directory is not exist or nova is not directory")
        return res
    }

    /**
     * A null or empty list fails. Otherwise a single username/password pair certified by the
     * service listener is enough. With no listener registered every pair fails, because null is
     * not true.
     */
    private fun isUserInfoValid(userInfoList: List<CommandBean.AuthenticUserInfosBean>?): Boolean {
        val result: Boolean
        if (userInfoList.isNullOrEmpty()) {
            result = false
        } else {
            result = userInfoList.any { userInfo ->
                PlaylistServiceImpl.listener?.certifyUser(userInfo.username, userInfo.password) == true
            }
        }
        return result
    }

    /**
     * 处理各种类型的播放单
     */
    private fun handleProgram(novaDir: File, programInfoList: List<CommandBean.ProgramInfosBean>?) {
        // Imports go to copyProgram. Non-imports are played only when isIsPlay is set, and the
        // rest are ignored. Copying runs first, so on a disk with both kinds the immediate players
        // are created last.
        programInfoList?.let {
            val result = it.partition {
                it.isIsImport
            }
            if (result.first.isNotEmpty()) {
                copyProgram(novaDir, result.first)
            }
            if (result.second.isNotEmpty()) {
                immediatelyProgram(novaDir, result.second.filter {
                    it.isIsPlay
                })
            }
        }
    }

    /**
     * Each program goes through startTransfer, copy and endTransfer. A refusal, an existing
     * identifier or a failed copy moves on to the next program through return@forEach.
     */
    private fun copyProgram(novaDir: File, copyProgramInfoList: List<CommandBean.ProgramInfosBean>?) {
        copyProgramInfoList?.forEach {
            val solution = TransferInfo.BaseProgramInfo(it.name, it.identifier)
            val requestTransferData = TransferInfo.RequestTransferData(UDISK_IDENTIFIER, it.size,
                    InfoUtil.PickType.DEFAULT.name, 0, solution)
            val responseTransferData = startTransfer(requestTransferData)
            if (!responseTransferData.isCanTranster) {
                mLogger.error("copyProgram: ${responseTransferData.errorCode}")
                return@forEach
            }

            responseTransferData.appliedInfos?.apply {
                // startTransfer returns the path with "/mnt" removed and its leading separator
                // cut. Prefixing "/mnt/" rebuilds the absolute path when
                // WorkingDirectory.PROGRAM_DIR starts with "/mnt".
                uploadUrl = "/mnt" + File.separator + uploadUrl
                // The identifier is already known, so nothing is copied. If the program is marked
                // to play, the stored playlist with that identifier is played instead.
                if (statusCode == TransferResponseCode.PROGRAM_EXISTED) {
                    mLogger.error("copyProgram: ERR_ALREADY_EXISTED")
                    if (it.isIsPlay) {
                        switchExistCopyProgram(it)
                    }
                    return@forEach
                }
                val uploadUrlFile = File(uploadUrl).takeIf { it.exists() && it.isDirectory }
                val subFiles = uploadUrlFile?.takeIf {
                    it.listFiles()?.isNotEmpty() == true
                }?.listFiles()
                val isFileExisted = subFiles?.isNotEmpty() == true
                val isIdExisted = getAllPlaylist().any { playlist -> playlist.name == it.name }
                // Renames only when a stored playlist already has this name, override is off and
                // the target directory already contains files. The next free "(n)" directory is
                // then used and the program takes its name, e.g. "show" becomes "show(1)".
                if (isIdExisted && !it.isOverride && isFileExisted) {
                    val newUploadUrl = getTranscriptByRecursion(uploadUrl)
                    uploadUrl = newUploadUrl
                    it.name = File(uploadUrl).name
                }

                // apply(20) and discard(20) bracket the copy and the registration of the program.
                mLedController.apply(20)

                val directory = novaDir.absolutePath
                val urlPath = it.url
                val uploadUrlStr = uploadUrl
                if (transfer(directory, urlPath, uploadUrlStr)) {
                    //  传输更新数据库，准备播放
                    uploadUrl = uploadUrl.replace("/mnt", "")
                    val confirmedInfo = TransferInfo.ConfirmedInfo(it.name, it.identifier,
                            uploadUrl + File.separator + PLAN_JSON,
                            uploadUrl + File.separator + it.thumbnailName, 0, false)
                    // endTransfer starts playback only when isIsPlay is set.
                    val endTransferData = TransferInfo.EndTransferData(it.isIsPlay, confirmedInfo, null)
                    endTransfer(endTransferData)
                    try {
                        mLedController.discard(20)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Plays straight from the disk: the planlist and thumbnail come from nova/program/<url> and
     * the media from nova/media. Nothing is copied or added to the database here.
     */
    private fun immediatelyProgram(novaDir: File, immediatelyProgramInfoList: List<CommandBean.ProgramInfosBean>?) {
        immediatelyProgramInfoList?.takeIf { it.isNotEmpty() }?.forEach {
            val programPath = novaDir.absolutePath + File.separator + PROGRAM_DIR + File.separator + it.url
            val mediaPath = novaDir.absolutePath + File.separator + MEDIA_DIR
            val planlistPath = programPath + File.separator + PLAN_JSON
            val playlistInfo = PlaylistInfo(it.name, planlistPath, it.identifier,
                    thumbnailPath = programPath + File.separator + it.thumbnailName)
            isImmediatelyPlayRecord = true
            mLogger.info("immediatelyProgram: playlistInfo = ${JsonUtil.toJsonString(playlistInfo)}")
            createPreloadPlayer(playlistInfo, mediaPath, false)
        }
    }

    /**
     * Copies every file of nova/program/<url> into uploadUrl, then each media file named in that
     * planlist into WorkingDirectory.MEDIA_DIR. Each attempted destination is recorded, including
     * the one that failed, so the cleanup removes partial results. Media that was skipped as
     * already present is not recorded and is kept.
     */
    private fun transfer(novaDir: String, uDiskProgramUrl: String, uploadUrl: String): Boolean {
        val media = novaDir + File.separator + MEDIA_DIR
        val localProgram = novaDir + File.separator + PROGRAM_DIR + File.separator + uDiskProgramUrl
        val localPlanlist = localProgram + File.separator + PLAN_JSON
        val transferList: MutableList<File> = mutableListOf()

        var isOK = false
        // 任一文件拷贝失败即结束，isOK保持false
        run copy@{
            File(localProgram).listFiles()?.takeIf { it.isNotEmpty() }?.forEach {
                val destSource = File(uploadUrl, it.name)
                mLogger.info("transfer: file = ${it.absolutePath}")
                val isComplete = FileUtils.copyFile(it.absolutePath, destSource.absolutePath, null)
                if (!isComplete) {
                    mLogger.error("transfer failed: file = ${it.absolutePath}")
                    transferList.add(destSource)
                    return@copy
                }
                transferList.add(destSource)
            }

            // A null planlist copies no media and still counts as success.
            val planlist = CompareJSONUtils.parsePlanJson(localPlanlist)
            planlist?.resources?.forEach { resource ->
                val mediaSource = File(media, resource.fileName)
                val destSource = File(WorkingDirectory.MEDIA_DIR, mediaSource.name)
                // A destination is reused only when it exists with the same length. A 2 MB source
                // over a 1 MB file is copied again, while an equal-length file with different
                // content is kept.
                if (mediaSource.length() != destSource.length() ||
                        !destSource.exists()) {
                    mLogger.info("transfer: file = " + mediaSource.absolutePath)
                    val isComplete = FileUtils.copyFile(mediaSource.absolutePath, destSource.absolutePath, null)
                    if (!isComplete) {
                        mLogger.error("transfer failed: file = " + mediaSource.absolutePath)
                        transferList.add(destSource)
                        return@copy
                    }
                    transferList.add(destSource)
                }
            }
            isOK = true
        }

        // Only the recorded files are deleted; the uploadUrl directory itself stays.
        if (!isOK && transferList.isNotEmpty()) {
            transferList.forEach {
                if (it.exists()) {
                    it.delete()
                }
            }
        }

        return isOK
    }

    /**
     * Plays the stored playlist whose identifier matches; if none matches, nothing happens.
     */
    private fun switchExistCopyProgram(programInfo: CommandBean.ProgramInfosBean) {
        val historyProgramList: List<PlaylistInfo> = getAllPlaylist()
        if (historyProgramList.isNotEmpty()) {
            historyProgramList.firstOrNull {
                it.identifier == programInfo.identifier
            }?.let {
                val playlistInfo = it
                mLogger.info("switchExistProgram: playlistInfo = ${JsonUtil.toJsonString(playlistInfo)}")
                createPreloadPlayer(playlistInfo)
            }
        }
    }

    override fun deletePlaylists(deleteSolution: TransferInfo.DeleteSolution) {

    }

    override fun deletePlayList(playListPath: String, isDelMedia: Boolean, isDelPlaylist: Boolean) {

    }

    override fun deletePlayList(dir: String, filterList: List<String>?, isDelPlaylist: Boolean): Boolean {
        return false
    }

    /**
     * Refuses when the requested size comes within 1 MiB of free external space, setting errorCode
     * 20 and leaving appliedInfos null.
     */
    override fun startTransfer(requestTransferData: TransferInfo.RequestTransferData): TransferInfo.ResponseTransferData {
        val responseTransferData = TransferInfo.ResponseTransferData()
        responseTransferData.isCanTranster = false
        //  如果剩余空间不足
        if (requestTransferData.totalSize >= StorageUtil.getAvailableExternalMemorySize() - 1024 * 1024) {
            responseTransferData.errorCode = 20
            return responseTransferData
        }

        val allFilePath: String
        val status: Int
        val type: String

        // valueOf throws for a name that is not a PickType; copyProgram always sends DEFAULT.
        when (InfoUtil.PickType.valueOf(requestTransferData.type)) {
            InfoUtil.PickType.DEFAULT -> {
                allFilePath = getPath(WorkingDirectory.PROGRAM_DIR,
                        "program_" + requestTransferData.deviceIdentifier, requestTransferData.solutions.name)
                val programRoot = getPath(WorkingDirectory.PROGRAM_DIR,
                        "program_" + requestTransferData.deviceIdentifier)
                // A name that leaves program_<device>, such as "../../x", fails here, so
                // isCanTranster stays false and no path is returned.
                if (!isInsideDir(programRoot, allFilePath)) {
                    mLogger.error("startTransfer: invalid program name")
                    return responseTransferData
                }
                responseTransferData.isCanTranster = true
                // 数据库中已有相同标识返回23，同名目录已存在返回1，否则返回0
                if (getPlaylistByMD5(requestTransferData.solutions.identifier) != null) {
                    status = TransferResponseCode.PROGRAM_EXISTED
                } else if (File(allFilePath).exists()) {
                    status = 1
                } else {
                    status = 0
                }
            }
            else -> {
                type = InfoUtil.PickType.valueOf(requestTransferData.type).toString()
                mLogger.info("not support type: $type")
                status = 0
                allFilePath = ""
            }
        }

        //  已存在的播放列表目录缺失时重新创建
        if (status == TransferResponseCode.PROGRAM_EXISTED) {
            val dir = File(allFilePath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }

        // The media directory is handed back in relative form: "/mnt" is removed and the first
        // character is cut.
        responseTransferData.uploadMediaUrl = WorkingDirectory.MEDIA_DIR
                .replace("/mnt", "").substring(1)

        // copyProgram reads the status and the relative path back from this AppliedInfo.
        responseTransferData.appliedInfos = TransferInfo.AppliedInfo(requestTransferData.solutions.name,
                requestTransferData.solutions.identifier,
                allFilePath.replace("/mnt", "")
                        .substring(1), status)

        return responseTransferData
    }

    /**
     * Stores the confirmed planlist path, identifier, MD5 flag and source as the current playing
     * state before adding the playlist to the database. It plays only when the path is non-empty
     * and playImmediately is set, using the shared media directory, and it always asks the
     * listener to report storage afterwards.
     */
    override fun endTransfer(endTransferData: TransferInfo.EndTransferData) {
        val confirmedInfos: TransferInfo.ConfirmedInfo = endTransferData.confirmedInfos

        mCurrentPlayingPlanlistPath = confirmedInfos.planListUrl
        mCurrentPlayingPlanMd5 = confirmedInfos.identifier
        mIsSupportMd5Checkout = confirmedInfos.isSupportMd5Checkout
        mSource = confirmedInfos.source
        addPlaylist(confirmedInfos)
        mLogger.info("endTransfer: start play, confirmInfo = " + JsonUtil.toJsonString(confirmedInfos))
        if (!TextUtils.isEmpty(mCurrentPlayingPlanlistPath) && endTransferData.playImmediately) {
            createPreloadPlayer(PlaylistInfo(confirmedInfos.name, confirmedInfos.planListUrl, confirmedInfos.identifier,
                    thumbnailPath = confirmedInfos.thumbnailUrl,
                    source = confirmedInfos.source, isSupportMd5Checkout = confirmedInfos.isSupportMd5Checkout),
                    WorkingDirectory.MEDIA_DIR, true, false)
        }
        PlaylistServiceImpl.listener?.reportStorageToVnnox()
    }

}
