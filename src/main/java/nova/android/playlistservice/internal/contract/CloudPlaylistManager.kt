/*
 * Finishes a playlist transfer. It registers the confirmed playlist and makes its planListUrl the
 * current playing path. It then either updates smart players one id at a time or builds one
 * preload player for the whole playlist. The incremental pass runs only when isAllUpdate is false
 * and syncId is absent from updateIds. Deletion either succeeds at once or depends on the listener
 * held by PlaylistServiceImpl.
 */
package nova.android.playlistservice.internal.contract

import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.databasecomponent.external.contract.tableinfo.PlaylistInfo
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.playcomponent.external.bean.TransferInfo
import nova.android.playlistservice.internal.impl.PlaylistServiceImpl

class CloudPlaylistManager : BasePlaylistManager() {
    /**
     * Player id checked against updateIds; if it appears there, endTransfer takes the full-update
     * branch even when isAllUpdate is false.
     */
    private var syncId = 66666666

    private val logger: IBaseLogger = LoggerManager.getPlayerLogger("CloudPlaylistManager")

    override fun startTransfer(requestTransferData: TransferInfo.RequestTransferData): TransferInfo.ResponseTransferData {
        return TransferInfo.ResponseTransferData()
    }

    override fun endTransfer(endTransferData: TransferInfo.EndTransferData) {
        logger.debug("endTransfer")

        // A null confirmedInfos ends the call before any playlist or player state is touched.
        endTransferData.confirmedInfos ?: let {
            logger.error("playlistInfo is null")
            return
        }
        endTransferData.confirmedInfos.source = 1
        addPlaylist(endTransferData.confirmedInfos!!)

        mCurrentPlayingPlanlistPath = endTransferData.confirmedInfos!!.planListUrl
        cleanCustomTimeDir(mCurrentPlayingPlanlistPath)

        // 更新场景，改变播放器
        val isUpdateSyncPid =
            endTransferData.playConfiguration.updateIds.any { it == syncId }
        // Example with syncId at its initial value: isAllUpdate false with updateIds [3, 66666666]
        // makes isUpdateSyncPid true, so the else branch runs; with updateIds [3] each listed
        // player is handled one by one.
        if (!endTransferData.playConfiguration.isAllUpdate && !isUpdateSyncPid) {
            logger.debug("endTransfer: not all update, mCurrentPlayingPlanlistPath = $mCurrentPlayingPlanlistPath")
            updatePlayStatus(mCurrentPlayingPlanlistPath)
            if (endTransferData.playConfiguration.deleteIds.size > 0) {
                endTransferData.playConfiguration.deleteIds.forEach {
                    destroySmartPlayerById(it)
                }
            }

            if (endTransferData.playConfiguration.createIds.size > 0) {
                // Every new player is created before any is preloaded, since the two passes are
                // separate loops.
                endTransferData.playConfiguration.createIds.forEach {
                    createSmartPlayerById(it)
                }
                endTransferData.playConfiguration.createIds.forEach {
                    preloadPlayById(it)
                }
            }

            if (endTransferData.playConfiguration.updateIds.size > 0) {
                endTransferData.playConfiguration.updateIds.forEach {
                    updateSmartPlayerById(it)
                }
            }
        } else {
            // 全部更新
            logger.debug("endTransfer: all update")

            // If planListUrl left the path null, the full-update branch stops without building a
            // player, although addPlaylist has already run.
            if (mCurrentPlayingPlanlistPath == null) {
                logger.debug("mCurrentPlayingPlanlistPath is null")
                return
            }
            // MD5 checking is asked for only when the playlist supports it and playConfiguration
            // reports the same uuid; source is the value set above.
            createPreloadPlayer(
                PlaylistInfo(
                    "",
                    mCurrentPlayingPlanlistPath!!,
                    endTransferData.confirmedInfos!!.identifier,
                    1,
                    endTransferData.confirmedInfos!!.thumbnailUrl,
                    endTransferData.confirmedInfos!!.source,
                    endTransferData.confirmedInfos!!.isSupportMd5Checkout && endTransferData.playConfiguration.isUuidIsSame
                ), WorkingDirectory.MEDIA_DIR
            )
        }
    }

    override fun deletePlaylists(deleteSolution: TransferInfo.DeleteSolution) {
    }

    /**
     * Returns true when the playlist is kept; otherwise true only if a listener is registered and
     * its cleanProgram returns true for dir, so a missing listener gives false.
     */
    override fun deletePlayList(dir: String, filterList: List<String>?, isDelPlaylist: Boolean): Boolean {
        // 不删除播放列表时直接视为成功
        return !isDelPlaylist || (dir != null && PlaylistServiceImpl.listener?.cleanProgram(dir) == true)
    }

    override fun deletePlayList(playListPath: String, isDelMedia: Boolean, isDelPlaylist: Boolean) {
        // Delegates to the five-argument overload with "/mnt" as the directory and an empty filter
        // list.
        deletePlayList("/mnt", playListPath, emptyList(), isDelMedia, isDelPlaylist)
    }
}
