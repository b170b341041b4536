/*
 * Turns playback, program-transfer and media-cleanup requests into ResponseResult values by
 * delegating to services that NRouter injects at construction. Every playback call passes the same
 * source field, which starts at 0 and is not reassigned here, to IPlaylistServiceApi. Most methods
 * catch NovaException and turn it into an error result carrying its code and message. The transfer
 * methods chain through their data: startTransfer reports where a program should be stored and
 * whether disk space suffices, endTransfer checks a delivered plan list and promotes it out of a
 * temp_ directory before registering it, and errorTransfer deletes media files the transfer API
 * does not report as in use.
 */
package nova.android.playlistcontroller

import java.io.File
import nova.android.diskcomponent.external.api.DiskApi
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.playcomponent.external.bean.TransferInfo.DeleteSolution
import nova.android.playcomponent.external.bean.TransferInfo.EndTransferData
import nova.android.playcomponent.external.bean.TransferInfo.PlaylistByName
import nova.android.playcomponent.external.bean.TransferInfo.PlaylistIdentifier
import nova.android.playcomponent.external.bean.TransferInfo.RequestTransferData
import nova.android.playlistservice.external.api.ICheckPlayApi
import nova.android.playlistservice.external.api.IPlaylistServiceApi
import nova.android.programtransferservice.external.api.IProgramTransferApi
import nova.android.programtransferservice.external.bean.ProgramPathInfo
import nova.android.programtransferservice.external.bean.TransferResponseInfo
import nova.android.programtransferservice.external.bean.TransferResponseCode
import nova.android.screenpower.external.api.IScreenPowerServiceApi
import nova.android.toolscomponent.FileUtils

class PlaylistController {
    @Autowired
    lateinit var playlistServiceApi: IPlaylistServiceApi

    @Autowired
    lateinit var mScreenPowerService: IScreenPowerServiceApi

    @Autowired
    lateinit var transferApi: IProgramTransferApi

    @Autowired
    lateinit var mDiskApi: DiskApi

    @Autowired
    lateinit var checkPlayApi: ICheckPlayApi

    private val logger: IBaseLogger =
        LoggerManager.getPlayerLogger("PlaylistController")

    init {
        // Fills the @Autowired lateinit fields; a method that reads a field injection did not set
        // throws UninitializedPropertyAccessException.
        NRouter.getInstance().inject(this)
    }

    //节目播放来源
    private var source = 0

    /**
     * Returns the service's program list, but while the screen power state is false every nonzero
     * statusCode is rewritten to 0 in the returned objects, so a program with status 3 is reported
     * with 0 instead.
     */
    fun getProgramInfoList(): ResponseResult {
        return try {
            val programInfoList = playlistServiceApi.getProgramInfoList(source)
            if (!mScreenPowerService.getScreenPowerState()) {
                val programInfos = programInfoList.programInfos
                for (info in programInfos) {
                    if (info.statusCode != 0) {
                        info.statusCode = 0
                    }
                }
            }
            ResponseResult.success(programInfoList)
        } catch (e: NovaException) {
            // Only NovaException is converted; any other exception propagates to the caller
            // unchanged.
            e.printStackTrace()
            logger.error("getProgramInfoList failed", e)
            ResponseResult.error(e.errorCode, e.message)
        }
    }

    /**
     * 开始播放
     */
    fun startPlay(playlistIdentifier: PlaylistIdentifier): ResponseResult {
        return try {
            playlistServiceApi.startPlay(playlistIdentifier, source)
            ResponseResult.success()
        } catch (e: NovaException) {
            e.printStackTrace()
            logger.error("startPlay failed", e)
            ResponseResult.error(e.errorCode, e.message)
        }
    }

    /**
     * Only the name field of the request is forwarded, so the service resolves the playlist by
     * name rather than by identifier.
     */
    fun startPlayByName(playlistByName: PlaylistByName): ResponseResult {
        return try {
            val nameReq  = playlistByName.name
            playlistServiceApi.startPlayByName(nameReq, source)
            ResponseResult.success()
        } catch (e: NovaException) {
            e.printStackTrace()
            logger.error("startPlay failed", e)
            ResponseResult.error(e.errorCode, e.message)
        }
    }

    /**
     * 暂停播放
     */
    fun pausePlay(playlistIdentifier: PlaylistIdentifier):ResponseResult {
        return try {
            playlistServiceApi.pausePlay(playlistIdentifier, source)
            ResponseResult.success()
        } catch (e: NovaException) {
            e.printStackTrace()
            logger.error("pausePlay failed", e)
            ResponseResult.error(e.errorCode, e.message)
        }
    }

    /**
     * Unlike pausePlay, this takes no playlist identifier and acts on the player for the current
     * source; resumePlayer and stopPlayer below follow the same pattern.
     */
    fun pausePlayer(): ResponseResult {
        return try {
            playlistServiceApi.pausePlayer(source)
            ResponseResult.success()
        } catch (e: NovaException) {
            e.printStackTrace()
            logger.error("pausePlayer failed", e)
            ResponseResult.error(e.errorCode, e.message)
        }
    }

    fun resumePlayer(): ResponseResult {
        return try {
            playlistServiceApi.resumePlayer(source)
            ResponseResult.success()
        } catch (e: NovaException) {
            e.printStackTrace()
            logger.error("resumePlayer failed", e)
            ResponseResult.error(e.errorCode, e.message)
        }
    }

    fun stopPlayer(): ResponseResult {
        return try {
            playlistServiceApi.stopPlayer(source)
            ResponseResult.success()
        } catch (e: NovaException) {
            e.printStackTrace()
            logger.error("stopPlayer failed", e)
            ResponseResult.error(e.errorCode, e.message)
        }
    }


    /**
     * 恢复播放
     */
    fun resumePlay(playlistIdentifier: PlaylistIdentifier):ResponseResult {
        return try {
            playlistServiceApi.resumePlay(playlistIdentifier, source)
            ResponseResult.success()
        } catch (e: NovaException) {
            e.printStackTrace()
            logger.error("resumePlay failed", e)
            ResponseResult.error(e.errorCode, e.message)
        }
    }

    /**
     * 停止播放
     */
    fun stopPlay(playlistIdentifier: PlaylistIdentifier):ResponseResult {
        return try {
            playlistServiceApi.stopPlay(playlistIdentifier, source)
            ResponseResult.success()
        } catch (e: NovaException) {
            e.printStackTrace()
            logger.error("stopPlay failed", e)
            ResponseResult.error(e.errorCode, e.message)
        }
    }

    /**
     * 传输节目
     */
    fun startTransfer(data: RequestTransferData?): ResponseResult {
        // Rejects a null request, an empty device identifier, or a solution whose name or
        // identifier is null or empty, and throws instead of returning an error result, so the
        // caller must handle NovaInvalidParamsException itself.
        if (data == null || data.deviceIdentifier.isNullOrEmpty() || data?.solutions?.name.isNullOrEmpty() || data?.solutions?.identifier.isNullOrEmpty()) {
            throw NovaInvalidParamsException("invalid program info")
        }
        //磁盘大小是否大于totalSize
        val isDiskAvailable = transferApi.isInternalStorageAvailable(data.totalSize);
        //媒体目录
        val mediaPath = transferApi.getMediaPath();

        // The !! cannot fail here, because a null solutions makes the name check above true and
        // throws first.
        val name = data.solutions!!.name;
        val identifier = data.solutions!!.identifier;

        //计划表目录
        val path = transferApi.getProgramPath(0, name, data.deviceIdentifier)
        //计划表是否已完整存在
        val programExisted = transferApi.isProgramCompletedExisted(0, name, data.deviceIdentifier)

        var resultCode = 0
        // The status sent back is either 0 or PROGRAM_EXISTED, narrowed to a Short for
        // ProgramPathInfo.
        if (programExisted) resultCode = TransferResponseCode.PROGRAM_EXISTED

        val programInfo = ProgramPathInfo(name, identifier, path, resultCode.toShort())
        //存储列表
        val programStorageInfo = transferApi.getProgramStorageInfo();
        // Insufficient space still yields a success result; the caller must read isDiskAvailable
        // or this code, 20 when space is short and 0 otherwise.
        val errorCode = if(isDiskAvailable){
            0
        } else {
            20
        }
        //存储信息
        val responseInfo = TransferResponseInfo(mediaPath, programInfo, programStorageInfo, isDiskAvailable, errorCode.toShort())
        return ResponseResult.success(responseInfo)
    }

    /**
     * 结束传输节目
     */
    fun endTransfer(endTransferData: EndTransferData?): ResponseResult {
        return try {
            // A null argument throws NullPointerException here, which the NovaException handler
            // does not catch.
            endTransferData!!.let {
                val confirmedInfos = it.confirmedInfos
                // The check result is returned to the caller whether or not it passed, so
                // errorType is how callers tell success from a rejected plan list.
                val checkPlayList = checkPlayApi.checkPlayList(confirmedInfos.planListUrl, true)
                if(checkPlayList.errorType == 0){
                    // Example: a planListUrl of /m/temp_abc/plan.xml has parent /m/temp_abc, which
                    // becomes /m/abc, and the whole directory is renamed there. Every "/temp_"
                    // occurrence in the parent path is replaced, not only the last one.
                    if(confirmedInfos.planListUrl.contains(File.separator + "temp_")){
                        val plantListUrl = File(confirmedInfos.planListUrl)
                        val parentDir = plantListUrl.parent
                        val oldName = File.separator + "temp_"
                        val newName = File.separator
                        val newDirStr = parentDir.replace(oldName, newName)
                        val newDir = File(newDirStr)
                        // An existing target directory is deleted first so the rename can take its
                        // place.
                        if (newDir.exists()) {
                            FileUtils.deleteFileOrDirectory(newDir)
                        } else {
                            logger.debug("")
                        }
                        val oldDir = File(parentDir)
                        // If the rename fails, the URLs keep pointing into the temp_ directory,
                        // and the service still receives them below.
                        if (oldDir.renameTo(newDir)) {
                            // Both URLs are rewritten by the same replacement, so they match the
                            // renamed directory only when they share the plan list's temp_ prefix.
                            confirmedInfos.planListUrl = confirmedInfos.planListUrl.replace(oldName, newName)
                            confirmedInfos.thumbnailUrl = confirmedInfos.thumbnailUrl.replace(oldName, newName)
                        } else {
                            logger.error("rename program dir failed: $parentDir")
                        }
                    } else {
                        logger.debug("not have temp")
                    }
                    // The service sees the transfer only when the check passed, after any rename,
                    // so it receives the final paths.
                    playlistServiceApi.endTransfer(it, source)
                } else {
                    logger.error("check failed")
                }

                ResponseResult.success(checkPlayList)
            }
        } catch (e: NovaException) {
            e.printStackTrace()
            logger.error("endTransfer failed", e)
            ResponseResult.error(e.errorCode, e.message)
        }
    }

    fun errorTransfer(): ResponseResult {
        return try {
            // Only media roots that currently exist as directories are scanned.
            val roots = mDiskApi.getAllMediaPaths()
                .map(::File)
                .filter { it.exists() && it.isDirectory }

            for (root in roots) {
                // Every entry name in the root, files and subdirectories alike, is a deletion
                // candidate until it is filtered below.
                val allMedias = root.list().toMutableList()
                // Names the transfer API reports as in use are removed by equality, so only
                // unreferenced entries remain.
                allMedias.removeAll(transferApi.getInternalUsingMedias())
                allMedias.remove("default_colorful_text_texture.png") //保留默认彩色文字纹理
                if (allMedias.isEmpty()) {
                    logger.info("no unused medias")
                    continue
                }
                for (mediaName in allMedias) {
                    val item = File(root, mediaName)
                    // Each remaining entry is removed whether it is a file or a directory.
                    FileUtils.deleteFileOrDirectory(item)
                    logger.info("deleted unused media: $root/$mediaName")
                }
            }
            ResponseResult.success()
        } catch (e: NovaException) {
            e.printStackTrace()
            logger.error("startPlay failed", e)
            ResponseResult.error(e.errorCode, e.message)
        }
    }

    fun deletePlaylist(deleteSolution: DeleteSolution?): ResponseResult {
        return try {
            // deleteSolution is forwarded as is, including null, so the service decides how a
            // missing solution is handled.
            playlistServiceApi.deletePlaylist(deleteSolution, source)
            ResponseResult.success()
        } catch (e: NovaException) {
            e.printStackTrace()
            logger.error("deletePlaylist failed", e)
            ResponseResult.error(e.errorCode, e.message)
        }
    }

    companion object {
        const val TYPE_PLAYLIST: Byte = 0x01
        const val TYPE_PLAY: Byte = 0x02
        const val TYPE_TRANSFER: Byte = 0x03
        const val TYPE_PLAY_BY_NAME: Byte = 0x04
    }
}
