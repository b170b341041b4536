/*
 * Validates the video files named by a playlist JSON against a per-platform capability table
 * before they are played. Each file is probed with FFProbe and its codec, suffix, size, bit depth
 * and MP4 uuid box are checked. Failures go to the shared listener, and a failed playlist is
 * stopped, deleted from the database and removed from disk. The playlist path and the media path
 * are kept in preferences only while a check runs. A value still stored when init runs shows that
 * the previous check never finished. init must run first, because it performs the injection that
 * every other method relies on.
 */
package nova.android.playlistservice.internal.impl

import android.content.Context
import android.os.Build
import java.io.File
import java.io.RandomAccessFile
import java.util.Locale
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.commonlibrary.consts.getPathAppendMnt
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.diskcomponent.external.api.DiskApi
import nova.android.ffmpegcomponent.external.api.FFProbeManager
import nova.android.ffmpegcomponent.external.bean.MediaInfo
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.moduleannotation.Autowired
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.playcomponent.external.bean.BasePlayErrorBean
import nova.android.playcomponent.external.bean.PlayErrorBean
import nova.android.playcomponent.external.bean.programinfo.Planlist
import nova.android.playcomponent.external.consts.PlayerCheckConst
import nova.android.playcomponent.external.util.DiskSpaceManager
import nova.android.playcomponent.external.util.PlayDataUtil
import nova.android.playlistservice.external.api.ICheckPlayApi
import nova.android.playlistservice.external.api.IPlaylistServiceApi
import nova.android.playlistservice.external.contract.ICheckPlayListener
import nova.android.playlistservice.internal.contract.PAUSE_PLAYLIST
import nova.android.playlistservice.internal.contract.STARTING_PLAYLIST
import nova.android.playlistservice.internal.util.PlaylistDatabaseHelper
import nova.android.programtransferservice.external.api.ICleanerApi
import nova.android.rotationcomponent.external.api.IRotationApi
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.BitConverter
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.StringUtil

class CheckPlayImpl : ICheckPlayApi {

    /**
     * Injected by NRouter in init; using any of these lateinit fields before init throws
     * UninitializedPropertyAccessException.
     */
    @Autowired
    lateinit var playerImpl: IPlayerApi
    @Autowired
    lateinit var preference: ISharedPreference
    @Autowired
    lateinit var rotationApi: IRotationApi
    @Autowired
    lateinit var clearMediaApi: ICleanerApi
    @Autowired
    lateinit var checkPlayApi: ICheckPlayApi
    @Autowired
    lateinit var playlistServiceApi: IPlaylistServiceApi

    @Autowired
    lateinit var mSystemInfoKernel: ISystemKernelInfoApi
    @Autowired
    lateinit var mDiskApi: DiskApi


    /**
     * Preference keys: the check on/off switch, the player health flag, and the playlist and media
     * paths stored while a check is in progress.
     */
    private val playerCheckState = "PLAYER_CHECK_STATE"
    private val playerIsOk = "PLAYER_IS_OK"
    private val playerCheckLastJson = "PLAYER_CHECK_LAST_JSON"
    private val playerCheckLastMedia = "PLAYER_CHECK_LAST_Media"
    private val CLOUD_PROGRAM_NAME = "VNNOXProgram"
    private val logger = LoggerManager.getRunningLogger("CheckPlayImpl")
    /**
     * One MP4 box header: a 4-byte big-endian size followed by a 4-byte type, read by
     * checkMp4UUID.
     */
    private val HEAD_LEN = 8
    private val TWO = 2
    private val FOUR = 4
    /**
     * Largest uuid box size in bytes (64,000,000) accepted by checkMp4UUID.
     */
    private val UUID_MAXSIZE = 64000000
    /**
     * 1024^3 = 1,073,741,824, which still fits in an Int before widening to Long.
     */
    private val one_G: Long = 1024 * 1024 * 1024

    //超过该像素数(1920*1088)且内存小于1G时检测位深度
    private val fourKMin:Int = 2088960
    /**
     * Recovers from an interrupted check. A leftover media path means the FFProbe call in
     * checkPlanList never returned, so that file is deleted and reported as -11. A leftover
     * playlist path alone means the interrupted step came after probing, so the playlist is
     * cleaned.
     */
    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
        if (!getCheckState()) {
            return
        }
        // Both keys default to an empty string when unset, so isNotEmpty means a check was in
        // progress.
        val checkPlanLastMedia = preference.getString(playerCheckLastMedia)
        val checkPlayListLastJson = preference.getString(playerCheckLastJson)

        // The media key is tested first, because checkPlanList sets it only while the playlist key
        // is also set.
        if (checkPlanLastMedia.isNotEmpty() && File(checkPlanLastMedia).exists()) {
            File(checkPlanLastMedia).delete()
            // The key is removed before anything is re-run, so a second crash on the same file
            // cannot loop.
            preference.remove(playerCheckLastMedia)
            val list = PlayDataUtil.parsePlanJson(checkPlayListLastJson)
            val checkPlanListPath = PlayDataUtil.getPlanName(checkPlayListLastJson, list)
            val checkPlanPath = PlayDataUtil.getMediaName(File(checkPlanLastMedia).name, list)
            val errorBeans = arrayListOf<BasePlayErrorBean>()
            errorBeans.add(BasePlayErrorBean(-11, "导致播放异常重启"))
            setError(checkPlanListPath, checkPlanPath, errorBeans)
            // Marks the player unhealthy through the routed ICheckPlayApi rather than this
            // instance directly.
            checkPlayApi.setPlayerIsOk(false)
            val checkPlanMedia = preference.getString(playerCheckLastMedia)
            if (checkPlanMedia.isNotEmpty() && File(checkPlanMedia).exists()) {
                checkPlayList(checkPlanMedia, true)
            } else {
                logger.debug("lastPlan not exist")
            }
        } else if (checkPlayListLastJson.isNotEmpty() && File(checkPlayListLastJson).exists()) {
            preference.remove(playerCheckLastJson)
            cleanProgram(checkPlayListLastJson)
            logger.debug("lastMedia not exist")
        } else {
            logger.debug("not exist")
        }

    }

    /**
     * Does nothing until injectServiceListener has stored a listener.
     */
    private fun setError(checkPlanListPath: String, checkPlanPath: String, errorBeans: List<BasePlayErrorBean>?) {
        listener?.errorLog(PlayErrorBean(checkPlanListPath, checkPlanPath, errorBeans))
    }

    /**
     * Checks every VIDEO resource of the playlist at planPath and returns the first per-file
     * failure. If needMoreMediaCheck is set, a multi-stream spec failure from the player overrides
     * that result. Any non-zero result cleans the program.
     */
    override fun checkPlayList(planPath: String, needMoreMediaCheck: Boolean): BasePlayErrorBean {
        // Set to healthy before the enabled test, so a disabled check still clears a previous -11
        // flag.
        checkPlayApi.setPlayerIsOk(true)

        var basePlayErrorBean=BasePlayErrorBean(0, "SUCCESS")

        if (!getCheckState()) {
            return basePlayErrorBean
        }
        // Saved before parsing, so init can clean this playlist if the process dies during the
        // check.
        preference.saveString(playerCheckLastJson, planPath)
        val modelPlan = JsonUtil.parseJsonFromFilePath(planPath, Planlist::class.java)

        var planListName=""
        if (modelPlan != null) {
            // A set avoids duplicates, but a file present under several media roots is still
            // checked once per root path.
            val planPathList = HashSet<String>()
            planListName = PlayDataUtil.getPlanName(planPath, modelPlan)
            val resouceList = modelPlan.resources
            resouceList?.forEach {
                if (it.type == "VIDEO") {
                    // Every media root from the disk API is searched for the resource's fileName;
                    // missing copies are only logged.
                    val mediaPathList = mDiskApi.getAllMediaPaths()
                    mediaPathList.forEach { mediaPath ->
                        val mediaAllPath = mediaPath + File.separator + it.fileName
                        if (File(mediaAllPath).exists()) {
                            planPathList.add(mediaAllPath)
                        } else {
                            logger.debug("file not exist")
                        }
                    }
                } else {
                    logger.debug("type is not video")
                }
            }
            // Example: with A.mp4 passing and B.mp4 returning -5, the result is -5. A later
            // failing file keeps -5, and a file whose check throws is skipped.
            for (checkPlanPath in planPathList) {
                try {
                    val mediaName = PlayDataUtil.getMediaName(File(checkPlanPath).name, modelPlan)
                    val result = checkPlanList(checkPlanPath, planListName, mediaName)

                    //已有校验失败时保留第一个失败结果，继续校验其余文件
                    if (basePlayErrorBean.errorType == 0) {
                        basePlayErrorBean = result
                    } else {
                        logger.debug("next")
                    }
                } catch (e: Exception) {
                    logger.error("checkPlanList error:" + e)
                }


            }
        }
        preference.remove(playerCheckLastJson)

        if(needMoreMediaCheck) {
            try {
                // judgeSpec returns -1 for a missing file and any other non-zero value for an
                // over-spec combination; both replace the earlier per-file result.
                val result = playerImpl.judgeSpec(planPath.getPathAppendMnt(), DiskSpaceManager.getMediaPaths())
                if (result == -1) {
                    val checkPlanPath = "NULL"
                    val errorBeans = arrayListOf<BasePlayErrorBean>()
                    errorBeans.add(BasePlayErrorBean(-13, "文件不存在错误"))
                    setError(planListName, checkPlanPath, errorBeans)
                    cleanProgram(planPath)
                    basePlayErrorBean = BasePlayErrorBean(-13, "文件不存在错误")
                } else if (result != 0) {
                    val checkPlanPath = "NULL"
                    val errorBeans = arrayListOf<BasePlayErrorBean>()
                    errorBeans.add(BasePlayErrorBean(-9, "多路视频播放超规格"))
                    setError(planListName, checkPlanPath, errorBeans)
                    cleanProgram(planPath)
                    basePlayErrorBean = BasePlayErrorBean(-9, "多路视频播放超规格")
                } else {
                    logger.info("judgeSpec success")
                }
            } catch (e: Exception) {
                logger.error("judgeSpec AIDL error:" + e)
            }
        }else{
            logger.debug("no need more check")
        }


        preference.remove(playerCheckLastJson)



        // Also catches per-file failures, which are not cleaned inside the loop.
        if (basePlayErrorBean.errorType != 0) {
            cleanProgram(planPath)
        }
        return basePlayErrorBean
    }

    /**
     * Stops playback only if this playlist is starting or paused. It then deletes its database row
     * and asks the cleaner to remove the playlist file's parent directory. The directory is
     * cleaned even when no database row is found.
     */
    private fun cleanProgram(path: String) {


        val playList = PlaylistDatabaseHelper.findPlayListByUri(path)

        if (playList != null) {
            val status = playList.playStatus
            if (status == STARTING_PLAYLIST || status == PAUSE_PLAYLIST) {
                playerImpl.stopPlay()
            } else {
                logger.debug("not playing")
            }
        }

        if (playList != null) {
            PlaylistDatabaseHelper.deletePlayList(playList)
        }

        clearMediaApi.cleanProgram(File(path).parent.getPathAppendMnt())
    }

    /**
     * The media path is stored only for the duration of the FFProbe call, which is the step init
     * treats as the cause of a crash.
     */
    private fun checkPlanList(checkPlanPath: String, checkPlanListPath: String, checkPlanName: String): BasePlayErrorBean {
        preference.saveString(playerCheckLastMedia, checkPlanPath)
        val videoInfo = FFProbeManager.getVideoInfo(checkPlanPath)
        logger.info("checkPlanList mediaPath:" + checkPlanPath + " videoInfo:" + JsonUtil.toJsonString(videoInfo))
        preference.remove(playerCheckLastMedia)
        return check(videoInfo, checkPlanPath, checkPlanListPath, checkPlanName)

    }


    /**
     * The first table entry whose platform (lowercased) and codec match the stream decides the
     * outcome. All of that entry's checks run, and every failure is collected and reported
     * together. The returned bean is the last failure, or errorType 0 with mediaPath as its
     * message.
     */
    private fun check(ffMediaInfo: MediaInfo?, mediaPath: String, checkPlanListPath: String, checkPlanPath: String): BasePlayErrorBean {


        val stream = ffMediaInfo?.video
        // With no video stream, -1 is reported but SUCCESS is returned, so checkPlayList does not
        // clean the program for this.
        if (stream == null) {
            val errorBeans = arrayListOf<BasePlayErrorBean>()
            errorBeans.add(BasePlayErrorBean(-1, "视频解码不支持"))
            setError(checkPlanListPath, checkPlanPath, errorBeans)
            return BasePlayErrorBean(0, "SUCCESS")
        }

        var basePlayErrorBean = BasePlayErrorBean(0, mediaPath)

        val errorBeans = arrayListOf<BasePlayErrorBean>()

            for (videoItem in PlayerCheckConst.VIDEO_CHECK_TOTAL) {

                if (videoItem.platform.lowercase(Locale.ROOT) == mSystemInfoKernel.platform
                    && videoItem.codec == stream.codec_name
                ) {
                    // "/m/a.mp4" gives "mp4", uppercased to "MP4". With no dot, lastIndexOf gives
                    // -1 and the whole path becomes the suffix.
                    val dotIndex = mediaPath.lastIndexOf(".")
                    var suffix = mediaPath.substring(dotIndex + 1)

                    if (suffix.isNotEmpty()) {
                        suffix = suffix.uppercase(Locale.ROOT)
                        if (!videoItem.fileEnd.contains(suffix)) {
                            basePlayErrorBean = BasePlayErrorBean(-3, "视频后缀不支持")
                            errorBeans.add(basePlayErrorBean)
                        } else {
                            logger.debug("suffix ok")
                        }
                    } else {
                        logger.debug("suffix is null")
                    }

                    if (videoItem.notSupportCodec.isNotEmpty() && stream.codec_tag_string != null && stream.codec_tag_string!! == videoItem.notSupportCodec) {
                        basePlayErrorBean =
                            BasePlayErrorBean(-4, "视频编码器标签名(CODEC_TAG_STRING)不支持")
                        errorBeans.add(basePlayErrorBean)

                    } else {
                        logger.debug("suffix ok")

                    }

                    // 400x400 is used when FFProbe gives no dimensions.
                    var videoWidth = 400
                    var videoHeight = 400
                    if (stream.width != null && stream.height != null) {
                        videoWidth = stream.width!!.toInt()
                        videoHeight = stream.height!!.toInt()
                    }
                    // Rotation values 1 and 3 swap width and height before the limits are
                    // compared; other values leave them unchanged.
                    when (rotationApi.getRotation()) {
                        1 -> {
                            val tempHeight = videoWidth
                            videoWidth = videoHeight
                            videoHeight = tempHeight
                        }
                        3 -> {
                            val tempHeight = videoWidth
                            videoWidth = videoHeight
                            videoHeight = tempHeight
                        }
                    }

                    if (videoWidth > videoItem.maxWidth || videoWidth < videoItem.minWidth) {
                        basePlayErrorBean = BasePlayErrorBean(-5, "视频宽度不支持")
                        errorBeans.add(basePlayErrorBean)
                    } else {
                        logger.debug("width ok")
                    }

                    // Height limits are enforced only on API 22 (LOLLIPOP_MR1).
                    if (Build.VERSION_CODES.LOLLIPOP_MR1 == Build.VERSION.SDK_INT) {
                        if (videoHeight > videoItem.maxHeight || videoHeight < videoItem.minHeight) {
                            basePlayErrorBean = BasePlayErrorBean(-6, "视频高度不支持")
                            errorBeans.add(basePlayErrorBean)
                        } else {
                            logger.debug("height ok")
                        }
                    }
                    run {
                        // This uses the unrotated stream size. Example: 3840x2160 = 8,294,400 >
                        // 2,088,960, so with under 1 GiB of memory the bit depth is checked. A
                        // missing listener counts as 0 memory, which satisfies the memory test.
                        if ( (stream.height?.toInt()?:0) * (stream.width?.toInt()?:0)  >  fourKMin
                            && (listener?.getTotalMemory() ?: 0L) < one_G
                        ) {
                            if (!StringUtil.isEmpty(stream.bits_per_raw_sample)) {
                                if (stream.bits_per_raw_sample!!.toInt() > 8) {
                                    basePlayErrorBean =
                                        BasePlayErrorBean(-16, "位深度不支持")
                                    errorBeans.add(basePlayErrorBean)
                                    // Leaves the run block so the pix_fmt test is skipped after a
                                    // raw-sample failure.
                                    return@run
                                }
                            }
                            // Used only when bits_per_raw_sample is empty; a pix_fmt found in
                            // BIT_DEPTHS_8_LISTS_PIXEL is reported as -16.
                            if (StringUtil.isEmpty(stream.bits_per_raw_sample) && !StringUtil.isEmpty(
                                    stream.pix_fmt
                                ) && PlayerCheckConst.BIT_DEPTHS_8_LISTS_PIXEL.contains(
                                    stream.pix_fmt
                                )
                            ) {
                                basePlayErrorBean =
                                    BasePlayErrorBean(-16, "位深度不支持")
                                errorBeans.add(basePlayErrorBean)

                            }
                        } else {
                            logger.debug("bit ok")

                        }
                    }

                    if (!checkMp4UUID(suffix, mediaPath)) {
                        basePlayErrorBean =
                            BasePlayErrorBean(-15, "MP4的UUIDBOXSIZE过大")
                        errorBeans.add(basePlayErrorBean)
                    } else {
                        logger.debug("frame ok")
                    }
                    if (basePlayErrorBean.errorType != 0) {
                        setError(checkPlanListPath, checkPlanPath, errorBeans)
                    } else {
                        logger.debug("no error")
                    }
                    return basePlayErrorBean
                } else {
                    logger.debug("codec not match")
                }
            }


        // Reached only when no table entry matches both platform and codec.
        val errorBeans1 = arrayListOf<BasePlayErrorBean>()
        errorBeans1.add(BasePlayErrorBean(-2, "视频解码名称(CODEC_NAME)有误"))
        setError(checkPlanListPath, checkPlanPath, errorBeans1)
        return BasePlayErrorBean(-2, mediaPath)

    }
    /**
     * 检测MP4视频的uuid的box大小是否超出界限
     *
     * @return false视频存在问题，ture无问题
     */
    private fun checkMp4UUID(suffix: String, mediaPath: String): Boolean {
        var errorflag = true
        // Matches any suffix containing "mp4"; other files are reported as valid without being
        // opened.
        if (suffix.lowercase(Locale.ROOT).contains("mp4")) {
            val randomFile = RandomAccessFile(mediaPath, "r")
            try {
                val headerByte = ByteArray(HEAD_LEN)
                var pos: Long = 0
                while (randomFile.read(headerByte) != -1) {
                    if (String(headerByte, FOUR, FOUR).lowercase(Locale.ROOT) == "uuid") {
                        // In the MP4 format, a size field of 1 means a 64-bit size follows the
                        // type.
                        if (BitConverter.bytesToIntBigEndian(headerByte, 0) == 1 || BitConverter.bytesToIntBigEndian(
                                headerByte,
                                0
                            ) > UUID_MAXSIZE
                        ) {
                            errorflag = false
                        }
                        break
                    } else if (BitConverter.bytesToIntBigEndian(headerByte, 0) > HEAD_LEN) {
                        pos = pos + BitConverter.bytesToIntBigEndian(headerByte, 0)
                        randomFile.seek(pos)
                    } else {
                        break
                    }
                }

            } catch (e: Exception) {
                return errorflag
            } finally {
                randomFile.close()
            }

        }
        return errorflag
    }

    /**
     * Checking is enabled by default when the key has never been saved.
     */
    override fun getCheckState(): Boolean {
        return preference.getBoolean(playerCheckState, true)
    }

    /**
     * The player is told first, and its failure when not running is tolerated; the setting is
     * saved either way.
     */
    override fun setCheckState(isOpen: Boolean) {
        try {
            playerImpl.setNeedJudgeSpec(isOpen)
        }catch (e:Exception){
            logger.info("setCheckState error,player not start")
        }
        preference.saveBoolean(playerCheckState, isOpen)
    }

    /**
     * Defaults to healthy; init sets it false after an interrupted probe, and checkPlayList resets
     * it.
     */
    override fun getPlayerIsOk(): Boolean {
        return preference.getBoolean(playerIsOk, true)
    }

    override fun setPlayerIsOk(isOK: Boolean) {
        preference.saveBoolean(playerIsOk, isOK)
    }


    override fun injectServiceListener(listener: ICheckPlayListener) {
        // Writes the companion field, so the listener is shared by every CheckPlayImpl instance.
        CheckPlayImpl.listener = listener
    }

    companion object {

        var listener: ICheckPlayListener? = null
    }
}
