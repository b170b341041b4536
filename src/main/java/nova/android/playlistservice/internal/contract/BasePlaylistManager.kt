/*
 * Keeps playlist records in a database and drives a shared player API for them: a record is added
 * or reset, started by identifier or name, then paused, resumed or stopped. The companion object
 * holds the current plan path, its identifier, its MD5-support flag and its source;
 * createPreloadPlayer or updateProgramStatus set these, and the control and per-id player methods
 * read them. Each control call first looks up a record and acts only when that record's uri equals
 * the current path; otherwise it logs a warning and does nothing. Subclasses supply transfer
 * handling and directory-level deletion.
 */
package nova.android.playlistservice.internal.contract

import android.text.TextUtils

import java.io.File

import kotlin.DeprecationLevel

import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.databasecomponent.external.contract.tableinfo.PlaylistInfo
import nova.android.exceptioncomponent.NovaNotFoundException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.playcomponent.external.bean.PreloadInfo
import nova.android.playcomponent.external.bean.TransferInfo
import nova.android.playcomponent.external.bean.programinfo.PlanItemRes
import nova.android.playcomponent.external.util.DiskSpaceManager
import nova.android.playlistservice.external.contract.CompareJSONUtils
import nova.android.playlistservice.internal.util.AutowiredManager
import nova.android.playlistservice.internal.util.PlaylistDatabaseHelper
import nova.android.toolscomponent.FileUtils

abstract class BasePlaylistManager {

    /**
     * Set true only when the player reports a successful start, and set false again in
     * destroyAllSmartPlayer.
     */
    private var isPlaying: Boolean = false
    private val logger: IBaseLogger = LoggerManager.getPlayerLogger(BasePlaylistManager::class.java.simpleName)

    /**
     * A null thumbnail becomes an empty string before the record is built. A record whose uri is
     * new is inserted; an existing uri keeps its row and only has its playing flag reset to 0. A
     * null uri only logs.
     */
    fun addPlaylist(confirmedInfo: TransferInfo.ConfirmedInfo) {
        if (confirmedInfo.thumbnailUrl == null) confirmedInfo.thumbnailUrl = ""
        val playlistInfo = PlaylistInfo(
            confirmedInfo.name,  //节目单名称
            confirmedInfo.planListUrl,  //节目单路径
            confirmedInfo.identifier,  //md5值
            0, //是否正在播放 0 表示 false :是否正在播放
            confirmedInfo.thumbnailUrl,  //封面图片路径
            confirmedInfo.source,  //节目来源
            confirmedInfo.isSupportMd5Checkout  //是否支持md5校验
        )

        logger.debug("addPlaylist playListInfo.uri: {}", playlistInfo.uri)
        playlistInfo.uri?.let {
            // The lookup by uri stops the same plan path from being inserted twice.
            var tempPlayListInfo = PlaylistDatabaseHelper.findPlayListByUri(it)
            if (tempPlayListInfo == null) {
                logger.debug("tempPlayListInfo == null")
                PlaylistDatabaseHelper.insertPlayList(playlistInfo)
            } else {
                logger.debug("tempPlayListInfo.hashcode:" + tempPlayListInfo.hashCode())
                PlaylistDatabaseHelper.updateIsPlayingOfPlayList(playlistInfo, 0)
            }
        } ?: let {
            logger.debug("playListInfo.uri is null")
        }
    }

    @Throws(NovaNotFoundException::class)
    fun startPlay(identifier: String) {
        // Throws NovaNotFoundException when no record has this identifier; otherwise starts with
        // createPreloadPlayer's defaults, so the media directory comes first and the database
        // status is updated.
        var playListInfo =
            PlaylistDatabaseHelper.finaPlaylistByIdentifier(identifier) ?: throw NovaNotFoundException("$identifier not found")
        createPreloadPlayer(playListInfo)
    }

    @Throws(NovaNotFoundException::class)
    fun startPlayByName(name: String) {
        var playListInfo = PlaylistDatabaseHelper.findFirstPlaylistByName(name) ?: throw NovaNotFoundException("$name not found")
        createPreloadPlayer(playListInfo)
    }

    @Throws(NovaNotFoundException::class)
    fun pausePlayer() {
        // Looks for the record with play status 1. The database is marked paused before the player
        // is called, and player exceptions are only logged, so the stored status can read paused
        // even when the player call failed.
        val playListInfo =
            PlaylistDatabaseHelper.findPlayListByPlayStatus(1) ?: throw NovaNotFoundException("$ not found video playing")

        if (playListInfo?.uri == mCurrentPlayingPlanlistPath) {
            mCurrentPlayingPlanlistPath?.let { PlaylistDatabaseHelper.updatePlayStatus(it, PAUSE_PLAYLIST) }?: logger.warn("pausePlay, mCurrentPlayingPlanlistPath is null")
            try {
                AutowiredManager.playerApi.pausePlay()
            } catch (e: Exception) {
                logger.error("pausePlayer: $e")
            }
        } else logger.warn("${playListInfo?.uri} not equals $mCurrentPlayingPlanlistPath")
    }

    @Throws(NovaNotFoundException::class)
    fun resumePlayer() {
        // Same flow as pausePlayer, but for the record with play status 2, which it marks as
        // started.
        val playListInfo =
            PlaylistDatabaseHelper.findPlayListByPlayStatus(2) ?: throw NovaNotFoundException("$ not found video paused")

        if (playListInfo?.uri == mCurrentPlayingPlanlistPath) {
            mCurrentPlayingPlanlistPath?.let { PlaylistDatabaseHelper.updatePlayStatus(it, STARTING_PLAYLIST) }?: logger.warn("pausePlay, mCurrentPlayingPlanlistPath is null")
            try {
                AutowiredManager.playerApi.resumePlay()
            } catch (e: Exception) {
                logger.error("resumePlayer: $e")
            }
        } else logger.warn("${playListInfo?.uri} not equals $mCurrentPlayingPlanlistPath")
    }

    @Throws(NovaNotFoundException::class)
    fun resumeOnlySetDB() {
        // Changes only the database: it calls no player and does not compare against the current
        // path. The !! throws if the found record has a null uri.
        val playListInfo = PlaylistDatabaseHelper.findPlayListByPlayStatus(2) ?: throw NovaNotFoundException("$ not found video paused")
        PlaylistDatabaseHelper.updatePlayStatus(playListInfo.uri!!, STARTING_PLAYLIST)
    }

    @Throws(NovaNotFoundException::class)
    fun stopPlayer(isUpdatePlayStatus: Boolean) {
        // Prefers a record with status 1 and falls back to status 2, so it throws only when
        // neither exists.
        val playListInfo =
            PlaylistDatabaseHelper.findPlayListByPlayStatus(1)
        if (playListInfo != null)  destroyAllPlayerInfo(playListInfo, isUpdatePlayStatus)
        else {
            val playListPausedInfo =
                PlaylistDatabaseHelper.findPlayListByPlayStatus(2) ?: throw NovaNotFoundException(" not found playing or paused video")
            destroyAllPlayerInfo(playListPausedInfo, isUpdatePlayStatus)
        }
    }

    private fun destroyAllPlayerInfo(playListInfo: PlaylistInfo, isUpdatePlayStatus: Boolean) {
        // Stops only when the record belongs to the plan currently held in the shared fields.
        if (playListInfo?.uri == mCurrentPlayingPlanlistPath) {
            destroyAllSmartPlayer(isUpdatePlayStatus)
        } else logger.warn("${playListInfo?.uri} not equals $mCurrentPlayingPlanlistPath")
    }

    @Throws(NovaNotFoundException::class)
    fun stopPlay(identifier: String, isUpdatePlayStatus: Boolean) {
        var playListInfo =
            PlaylistDatabaseHelper.finaPlaylistByIdentifier(identifier) ?: throw NovaNotFoundException("$identifier not found")
        // Unlike stopPlayer, the record is chosen by identifier, whatever its play status.
        if (playListInfo?.uri == mCurrentPlayingPlanlistPath) {
            destroyAllSmartPlayer(isUpdatePlayStatus)
        } else logger.warn("${playListInfo?.uri} not equals $mCurrentPlayingPlanlistPath")
    }

    @Throws(NovaNotFoundException::class)
    fun pausePlay(identifier: String) {
        var playListInfo =
            PlaylistDatabaseHelper.finaPlaylistByIdentifier(identifier) ?: throw NovaNotFoundException("$identifier not found")
        if (playListInfo?.uri == mCurrentPlayingPlanlistPath) {
            mCurrentPlayingPlanlistPath?.let { PlaylistDatabaseHelper.updatePlayStatus(it, PAUSE_PLAYLIST) }?: logger.warn("pausePlay, mCurrentPlayingPlanlistPath is null")
            try {
                AutowiredManager.playerApi.pausePlay()
            } catch (e: Exception) {
                logger.error("pausePlay: ${e}")
            }
        } else logger.warn("${playListInfo?.uri} not equals $mCurrentPlayingPlanlistPath")
    }

    @Throws(NovaNotFoundException::class)
    fun resumePlay(identifier: String) {
        val playListInfo =
            PlaylistDatabaseHelper.finaPlaylistByIdentifier(identifier) ?: throw NovaNotFoundException("$identifier not found")
        if (playListInfo?.uri == mCurrentPlayingPlanlistPath) {
            mCurrentPlayingPlanlistPath?.let { PlaylistDatabaseHelper.updatePlayStatus(it, STARTING_PLAYLIST) }?: logger.warn("resumePlay, mCurrentPlayingPlanlistPath is null")
            try {
                AutowiredManager.playerApi.resumePlay()
            } catch (e: Exception) {
                logger.error("resumePlay: $e")
            }
        } else logger.warn("${playListInfo?.uri} not equals $mCurrentPlayingPlanlistPath")
    }

    /**
     * The shared fields are written before the player is called, so later pause, resume and stop
     * calls match this plan even if starting throws. The status is written before playback begins,
     * as the deprecation note on preloadPlay requires. A null uri makes the !! throw, and the
     * catch below only logs it.
     */
    fun createPreloadPlayer(playlistInfo: PlaylistInfo, mediaStorePath: String? = WorkingDirectory.MEDIA_DIR, isUpdatePlayStatus: Boolean = true, isDeleteSpotsPlayer: Boolean = false): Boolean {
        mCurrentPlayingPlanlistPath = playlistInfo.uri
        mCurrentPlayingPlanMd5 = playlistInfo.identifier
        mIsSupportMd5Checkout = playlistInfo.isSupportMd5Checkout
        if (isUpdatePlayStatus) updatePlayStatus(mCurrentPlayingPlanlistPath)
        try {
            // The caller's media directory is put in front of the disk-manager paths: with paths
            // [A, B] and the default directory D, the list is [D, A, B]; a null or empty
            // mediaStorePath leaves [A, B].
            val path =  DiskSpaceManager.getMediaPaths().toMutableList().also { if (!mediaStorePath.isNullOrEmpty()) it.add(0, mediaStorePath) }
            val ret = AutowiredManager.playerApi.startPlay(getAbsolutePlanPath(playlistInfo.uri!!), path)
            if (ret) isPlaying = true
        } catch (e: java.lang.Exception) {
            logger.error("createPreloadPlayer: $e")
            e.printStackTrace()
        }

        logger.info(
            "createPreloadPlayer:planlistPath = " + playlistInfo.uri +
                    ",mediaStorePath = " + mediaStorePath + ",ret= " + false + ",planMd5= " + playlistInfo.identifier
        )
        return false
    }

    /**
     * At ERROR level, any call to this method fails to compile, so the status must now be written
     * through updatePlayStatus.
     */
    @Deprecated("playStatus需在播放之前更新，isPlaying在播放之后更新,更新playStatus请使用updatePlayStatus()", level = DeprecationLevel.ERROR)
    @Synchronized
    protected fun preloadPlay(planlistPath: String?) : Boolean{
        logger.info("preloadPlay,planlistPath = " + planlistPath)
        isPlaying = true
        planlistPath?.let {
            PlaylistDatabaseHelper.updatePlayStatus(planlistPath, STARTING_PLAYLIST)
        } ?: logger.error("preloadPlay,planlistPath == null!!!")
        return true
    }

    @Synchronized
    protected fun updatePlayStatus(planlistPath: String?){
        planlistPath?.let {
            PlaylistDatabaseHelper.updatePlayStatus(planlistPath, STARTING_PLAYLIST)
        } ?: logger.error("preloadPlay,planlistPath == null!!!")
    }

    @Synchronized
    fun destroyAllSmartPlayer(isUpdatePlayStatus: Boolean = true, isDeleteSpotsPlayer: Boolean = false): Boolean {
        isPlaying = false
        mCurrentPlayingPlanlistPath?.let {
            logger.info("playListManagerBase，destroyAllSmartPlayer,isDeleteSpotsPlayer:{}",isDeleteSpotsPlayer)
            if (isUpdatePlayStatus) PlaylistDatabaseHelper.updatePlayStatus(it, STOP_PLAYLIST)
        } ?: logger.warn("destroyAllSmartPlayer, mCurrentPlayingPlanlistPath is null")
        return AutowiredManager.playerApi.stopPlay(isDeleteSpotsPlayer)
    }

    @Synchronized
    protected fun deletePlayList(
        directory: String,
        playListPath: String,
        filterList: List<String>?,
        isDelMedia: Boolean,
        isDelPlaylist: Boolean
    ): Boolean {
        // The player is stopped only when the record is started or paused and isDelPlaylist is
        // true. The record is then removed from the database either way.
        val tempPlayListInfo = PlaylistDatabaseHelper.findPlayListByUri(playListPath)
        tempPlayListInfo?.apply {
            val status = this.playStatus
            if (status == STARTING_PLAYLIST || status == PAUSE_PLAYLIST) {
                if (isDelPlaylist) { // 需要停止正在播放并关闭预加载
                    destroyAllSmartPlayer()
                }
            }
        }

        tempPlayListInfo?.let { PlaylistDatabaseHelper.deletePlayList(tempPlayListInfo) }


        // 1. 生成缓存文件路径
        val planPath = "$directory${File.separator}$playListPath" //生成planlist路径

        val parentFile = File(planPath).parentFile
        val absolutePath = parentFile.absolutePath
        // 2. 根据缓存文件路径 删除文件夹和节目单缓存
        CompareJSONUtils.deleteMediaCache(absolutePath, planPath)

        if (!TextUtils.isEmpty(playListPath))
            logger.info("deletePlayList(),playListPath = $playListPath")
        if (!TextUtils.isEmpty(planPath))
            logger.info("deletePlayList(),planPath = $planPath")
        if (!TextUtils.isEmpty(absolutePath))
            logger.info("deletePlayList(),absolutePath = $absolutePath")

        // 3. 根据文件目录删除节目单
        return deletePlayList(absolutePath, filterList, isDelPlaylist)
    }

    abstract fun startTransfer(requestTransferData: TransferInfo.RequestTransferData): TransferInfo.ResponseTransferData

    abstract fun endTransfer(endTransferData: TransferInfo.EndTransferData)

    fun errorTransfer() {}

    abstract fun deletePlaylists(deleteSolution: TransferInfo.DeleteSolution)

    abstract fun deletePlayList(playListPath: String, isDelMedia: Boolean, isDelPlaylist: Boolean)

    protected abstract fun deletePlayList(
        dir: String,
        filterList: List<String>?,
        isDelPlaylist: Boolean
    ): Boolean

    /**
     * Takes the last record returned for the source and loads it into the shared fields. It
     * neither touches the player nor changes any database status; an empty list returns without
     * changing anything.
     */
    fun updateProgramStatus(source: Int) {
        val tempPlayListInfo = PlaylistDatabaseHelper.findAllPlaylistBySource(source)
        if (tempPlayListInfo.isEmpty()) return
        val result = tempPlayListInfo[tempPlayListInfo.size - 1]
        if (result == null) {
            logger.error("updateProgramStatus--playlistInfo is null")
            return
        }
        mCurrentPlayingPlanlistPath = result.uri
        mCurrentPlayingPlanMd5 = result.identifier
        mIsSupportMd5Checkout = result.isSupportMd5Checkout
        mSource = result.source
    }

    fun destroySmartPlayerById(id: Int): Boolean {
        // Passes the call to the player API and does not change the shared fields.
        return AutowiredManager.playerApi.destroySmartPlayerById(id)
    }

    @Synchronized
    fun createSmartPlayerById(id: Int): Boolean {
        var ret = false
        mCurrentPlayingPlanlistPath?.let {
            ret = AutowiredManager.playerApi.createSmartPlayerById(id, getAbsolutePlanPath(it), AutowiredManager.playerApi.getPlaySize())
        }
        return ret
    }

    fun preloadPlayById(id: Int): Boolean {
        var ret = false
        mCurrentPlayingPlanlistPath?.let {
            // Built from the shared plan fields, with the media directory and fixed values for the
            // remaining arguments.
            val preloadInfo = PreloadInfo(
                getAbsolutePlanPath(it),
                mCurrentPlayingPlanMd5,
                mIsSupportMd5Checkout,
                WorkingDirectory.MEDIA_DIR,
                1,  null, "INNER_DISK_MEMORY",  null,
                0,
                mSource
            )

            ret = AutowiredManager.playerApi.preloadPlayById(id, preloadInfo)
        }

        return ret
    }

    @Synchronized
    fun updateSmartPlayerById(id: Int): Boolean {
        var ret = false
        mCurrentPlayingPlanlistPath?.let {
            ret = AutowiredManager.playerApi.updateSmartPlayerById(id, getAbsolutePlanPath(it), mCurrentPlayingPlanMd5, mIsSupportMd5Checkout, mSource, AutowiredManager.playerApi.getPlaySize())
        }

        return ret
    }

    /**
     * An empty path is returned unchanged. A path containing "sdcard" but not "/mnt" gets the
     * prefix: "sdcard/x/plan.json" becomes "/mnt/sdcard/x/plan.json". A path already containing
     * "/mnt" is left as it is.
     */
    private fun getAbsolutePlanPath(relativePlanPath: String) : String{
        if(TextUtils.isEmpty(relativePlanPath)){
            return relativePlanPath
        }
        return if(!relativePlanPath.contains("/mnt") && relativePlanPath.contains("sdcard")){
            "/mnt${File.separator}" + relativePlanPath
        }else relativePlanPath
    }

    /**
     * Parses the plan JSON and returns one media file path per resource, skipping SIMPLE_RSS, HTML
     * and STREAM_MEDIA types. A resource that is not a PlanItemRes makes the cast throw. A plan or
     * resource list that is null gives an empty list.
     */
    private fun getMediaPath(planlistPath: String): List<String> {
        logger.debug("getMediaPath,planlistPath:" + planlistPath)
        val pathlist: MutableList<String> = ArrayList()
        val planlist = CompareJSONUtils.parsePlanJson(getAbsolutePlanPath(planlistPath))
        if (planlist != null) {
            planlist.resources?.let {
                val iterator: Iterator<*> = it.iterator()
                while (iterator.hasNext()) {
                    val media = iterator.next() as PlanItemRes
                    if (TextUtils.equals("SIMPLE_RSS", media.type)) {
                        continue
                    }
                    if (TextUtils.equals("HTML", media.type)) {
                        continue
                    }
                    if (TextUtils.equals("STREAM_MEDIA", media.type)) {
                        continue
                    }
                    pathlist.add(WorkingDirectory.MEDIA_DIR.toString() + File.separator + media.fileName)
                }
            } ?:logger.error("planlist.getResources == null!!!")
        }else logger.error("planlist == null!!!")
        return pathlist
    }

    @Synchronized
    protected fun getPlaylistByMD5(identifier: String): PlaylistInfo? {
        return PlaylistDatabaseHelper.finaPlaylistByIdentifier(identifier)
    }

    /**
     * "custom_time" is appended directly to the resolved path with no separator added; a null
     * resolved path deletes nothing.
     */
    fun cleanCustomTimeDir(planlistPath: String?) {
        val planPath = CompareJSONUtils.getFileAbsolutePath(planlistPath)
        planPath?.let { FileUtils.deleteFileOrDirectory("${planPath}custom_time") }
    }


    /**
     * Companion fields are shared by every instance and subclass, so all managers see the same
     * current plan.
     */
    companion object {
        internal var mCurrentPlayingPlanMd5: String? = null
        internal var mCurrentPlayingPlanlistPath: String? = null
        internal var mIsSupportMd5Checkout: Boolean = false
        internal var mSource: Int = 0
    }
}
