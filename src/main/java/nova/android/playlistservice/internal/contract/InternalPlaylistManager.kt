/*
 * Handles program transfers into local storage for source 0. startTransfer answers a request by
 * checking free space, choosing and creating the target directory, and describing it relative to
 * /mnt. endTransfer records the confirmed program in the base-class current-play fields, stores it
 * as a playlist, cleans custom time data and optionally starts playback. Deletion goes through the
 * service listener, or is routed per playlist to the manager registered for that playlist's
 * source.
 */
package nova.android.playlistservice.internal.contract

import android.text.TextUtils

import java.io.File

import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.databasecomponent.external.contract.tableinfo.PlaylistInfo
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.playcomponent.external.bean.TransferInfo
import nova.android.playcomponent.external.bean.TransferInfo.ConfirmedInfo
import nova.android.playcomponent.external.bean.TransferInfo.DeleteSolution
import nova.android.playcomponent.external.bean.TransferInfo.EndTransferData
import nova.android.playcomponent.external.bean.TransferInfo.RequestTransferData
import nova.android.playcomponent.external.bean.TransferInfo.ResponseTransferData
import nova.android.playcomponent.external.bean.programinfo.InfoUtil.PickType
import nova.android.playcomponent.external.util.DiskSpaceDivider
import nova.android.playlistservice.internal.impl.PlaylistServiceImpl
import nova.android.playlistservice.internal.util.PlaylistDatabaseHelper
import nova.android.programtransferservice.external.bean.TransferResponseCode
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.StorageUtil

class InternalPlaylistManager : BasePlaylistManager() {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("InternalPlaylistManager")
    /**
     * Each isAvailable call overwrites this, including with an empty string when no branch chose a
     * directory.
     */
    private var currentTransferProgramDir = ""
    override fun startTransfer(requestTransferData: RequestTransferData): ResponseTransferData {
        return isAvailable(requestTransferData)
    }

    override fun endTransfer(endTransferData: EndTransferData) {
        val confirmedInfo: ConfirmedInfo = endTransferData.confirmedInfos
        //定位到当前播放剧目，和当前文件夹
        mCurrentPlayingPlanlistPath = confirmedInfo.planListUrl
        mCurrentPlayingPlanMd5 = confirmedInfo.identifier
        mIsSupportMd5Checkout = confirmedInfo.isSupportMd5Checkout
        mSource = confirmedInfo.source
        // The reset comes after mSource has kept the original value, so both the stored playlist
        // and the PlaylistInfo built below are tagged as source 0.
        confirmedInfo.source = 0
        addPlaylist(confirmedInfo)
        //不论立即播放与否都要做的事情
        cleanCustomTimeDir(mCurrentPlayingPlanlistPath)
        // 立即播放
        if (!TextUtils.isEmpty(mCurrentPlayingPlanlistPath) && endTransferData.playImmediately) {
            val playlistInfo = PlaylistInfo(
                confirmedInfo.name,
                confirmedInfo.planListUrl,
                confirmedInfo.identifier,
                thumbnailPath = confirmedInfo.thumbnailUrl,
                source = confirmedInfo.source,
                isSupportMd5Checkout = confirmedInfo.isSupportMd5Checkout()
            )
            createPreloadPlayer(playlistInfo, WorkingDirectory.MEDIA_DIR, true, false)
        }

        // Storage is reported after every transfer end, whether or not playback started.
        PlaylistServiceImpl.listener?.let {
            it.reportStorageToVnnox()
        }
    }

    override fun deletePlayList(dir: String, filterList: List<String>?, isDelPlaylist: Boolean): Boolean {
        // When isDelPlaylist is false, nothing is deleted and true is returned. Otherwise the
        // result is the listener's cleanProgram result, or false when no listener is set.
        // filterList is not read.
        return if (isDelPlaylist) {
            dir?.let {
                PlaylistServiceImpl.listener?.let {
                    val isSuccess = it.cleanProgram(dir)
                    return isSuccess
                }
            }
            false
        } else {
            true
        }
    }

    override fun deletePlayList(playListPath: String, isDelMedia: Boolean, isDelPlaylist: Boolean) {
        // Delegates to the five-argument overload with /mnt as the root and an empty filter list.
        deletePlayList("/mnt", playListPath, emptyList(), isDelMedia, isDelPlaylist)
    }

    override fun deletePlaylists(deleteSolution: DeleteSolution) {

        // Each solution identifier is looked up in the database, and identifiers with no row yield
        // null and are skipped. Each playlist that is found is deleted together with its media by
        // the manager registered for its own source, which may be a manager other than this one.
        deleteSolution.solutions?.map {
            PlaylistDatabaseHelper.finaPlaylistByIdentifier(it.identifier)
        }?.forEach {
            it?.let {
                val playlistManager = PlaylistManagerProvider.obtain(it.source)
                playlistManager?.let { bpm ->
                    bpm.deletePlayList(it.uri!!, true, true)
                }
            }
        }

    }

    private fun isAvailable(requestTransferData: RequestTransferData): TransferInfo.ResponseTransferData {
        val responseTransferData = TransferInfo.ResponseTransferData()
        var isSupportBreak = 0
        // The response starts as refused, and only the branches below set it to true.
        responseTransferData.isCanTranster = false
        // THRESHOLD keeps 1 MiB free. With 5,000,000 bytes available, a 4,000,000-byte request
        // fails because 4,000,000 > 3,951,424, and error code 20 is set.
        val isSpaceAvailable = requestTransferData.totalSize <= StorageUtil.getAvailableExternalMemorySize() - THRESHOLD
        if (!isSpaceAvailable) {
            /*剩余空间不足*/
            responseTransferData.errorCode = 20
        }

        val address = requestTransferData.deviceIdentifier
        val type = requestTransferData.type
        val pickType: PickType = PickType.valueOf(type)
        var currentProgramDir = ""
        val confirmSolution = requestTransferData.solutions
        val identifier = confirmSolution.identifier

        when(pickType) {
            PickType.DEFAULT -> {
                when(requestTransferData.programType) {

                    0-> {
                        val programDir = getPath(WorkingDirectory.PROGRAM_DIR, "program_${address}", confirmSolution.name)
                        // The name comes from the request, so a name such as ../x could resolve
                        // outside the program directory. Such requests return at once with
                        // canTranster false.
                        if (!isInsideDir(WorkingDirectory.PROGRAM_DIR, programDir)) {
                            logger.error("isAvailable(): program dir out of ${WorkingDirectory.PROGRAM_DIR}: $programDir")
                            return responseTransferData
                        }
                        // If a playlist with this md5 is already stored, the program is marked as
                        // existing. Otherwise isSupportBreak is 1 when the directory is already on
                        // disk and 0 when it is not.
                        val playlistInfo = getPlaylistByMD5(identifier)
                        if (playlistInfo != null) {
                            currentProgramDir = getPath(WorkingDirectory.PROGRAM_DIR, "program_${address}", confirmSolution.name)
                            isSupportBreak = TransferResponseCode.PROGRAM_EXISTED
                            if (isSpaceAvailable) {
                                responseTransferData.isCanTranster = true
                            }
                        } else {
                            currentProgramDir =
                                    getPath(WorkingDirectory.PROGRAM_DIR, "program_${address}", confirmSolution.name)
                            isSupportBreak = if (File(currentProgramDir).exists()) 1 else 0
                            if (isSpaceAvailable) {
                                responseTransferData.isCanTranster = true
                            }
                        }
                    }

                    1-> {
                        // Spot transfers reuse one fixed temp directory, which is emptied or
                        // created on each request. canTranster is set to true here before the
                        // space result is consulted.
                        currentProgramDir = WorkingDirectory.CLOUD_TEMP_SPOTS_DIR
                        val spotFile = File(currentProgramDir)
                        if (spotFile.exists()) {
                            //删除该目录下的文件
                            FileUtils.deleteFilesInDirectory(spotFile)
                        } else {
                            if (!spotFile.exists()) {
                                spotFile.mkdirs()
                            }
                        }
                        responseTransferData.isCanTranster = true
                        if (isSpaceAvailable) {
                            responseTransferData.isCanTranster = true
                        }

                    }

                    else -> {
                    }

                }
            }

            else -> {
            }

        }

        // An existing program needs no directory, so the directory is created only for the other
        // outcomes.
        if (isSupportBreak != TransferResponseCode.PROGRAM_EXISTED) {
            val file = File(currentProgramDir)
            if (!file.exists()) {
                file.mkdirs()
            }
        }

        currentTransferProgramDir = currentProgramDir;
        if (!TextUtils.isEmpty(currentProgramDir)) {
            logger.info("isAvailable().currentTransferProgramDir = $currentTransferProgramDir")
        }
        // Strips the "/mnt" prefix and the leading separator so the peer receives a path relative
        // to the mount, e.g. "/mnt/a/b" becomes "a/b". When no pick-type branch set a directory,
        // the response goes back with canTranster still false.
        if (TextUtils.isEmpty(currentProgramDir)) {
            return responseTransferData
        }
        currentProgramDir = currentProgramDir.replace("/mnt", "").substring(1)

        val appliedInfo = TransferInfo.AppliedInfo(confirmSolution.name, confirmSolution.identifier, currentProgramDir,
                isSupportBreak)

        // The media upload location is reported the same way, relative to /mnt.
        responseTransferData.uploadMediaUrl =
                WorkingDirectory.MEDIA_DIR.replace(
                        "/mnt",
                        ""
                ).substring(1)
        responseTransferData.appliedInfos = appliedInfo

        /*填充DirectoryInfo*/
        val directoryInfos = DiskSpaceDivider.getDisksForPublish()
        responseTransferData.directoryInfos = directoryInfos

        return responseTransferData
    }
    /**
     * Joins the parts with the separator, so ("/mnt/p", "program_a", "n") gives
     * "/mnt/p/program_a/n". A null part is appended as the text null. At least one part is
     * required, because the last character is dropped.
     */
    private fun getPath(vararg paths: String?): String {
        val pathBuilder = StringBuilder()
        for (path in paths) {
            pathBuilder.append(path).append(File.separator)
        }
        return pathBuilder.substring(0, pathBuilder.length - 1)
    }

    private fun isInsideDir(baseDir: String, path: String): Boolean {
        // Canonical paths resolve .. segments and symlinks before comparing. The separator suffix
        // stops a sibling such as /data/progX from matching the base /data/prog.
        val basePath = File(baseDir).canonicalPath
        val targetPath = File(path).canonicalPath
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }

    companion object {
        /**
         * 1 MiB, that is 1,048,576 bytes, held back from the free space when a request is checked.
         */
        const val THRESHOLD = (1 * 1024 * 1024).toLong()
    }

}
