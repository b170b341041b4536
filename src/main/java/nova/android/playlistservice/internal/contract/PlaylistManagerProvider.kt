/*
 * Keeps a fixed map from program source to its playlist manager: 0 is internal, 1 is cloud and 4
 * is UDisk. The map is built once, when the object is first used, and obtain returns null for any
 * other source. init finds a playable playlist in the database and starts it through the source-0
 * manager, whatever source that playlist has.
 */
package nova.android.playlistservice.internal.contract

import androidx.collection.ArrayMap

import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.databasecomponent.external.contract.tableinfo.PlaylistInfo
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.playlistservice.external.contract.CompareJSONUtils
import nova.android.playlistservice.internal.util.PlaylistDatabaseHelper

object PlaylistManagerProvider {

    private val playlistManagerMap = ArrayMap<Int, BasePlaylistManager>(3)

    private val logger: IBaseLogger = LoggerManager.getPlayerLogger("PlaylistManagerFactory")
    /**
     * 获取具体的Playlist管理实例
     * @param source 剧目源
     * @return BasepPlaylistManager
     */
    fun obtain(source: Int) : BasePlaylistManager? {
        return playlistManagerMap[source]
    }


    init {
        playlistManagerMap[0] = InternalPlaylistManager()
        playlistManagerMap[1] = CloudPlaylistManager()
        playlistManagerMap[4] = UDiskPlaylistManager()
    }

    fun init() {
        loadAndPlayNormalProgram()
    }


    /**
     * 加载正常业务剧目
     */
    private fun loadAndPlayNormalProgram()  {
        val playListInfo: PlaylistInfo? = findExistPlaylistInfo()
        // The default display solution is created before the check, so it exists even when no
        // playlist is found.
        CompareJSONUtils.createDefaultDisplaySolution()
        if (playListInfo != null) {
            logger.debug("loadAndPlayNormalProgram,mCurrentPlayingPlanlistPath = ${playListInfo.uri}")
            var manager = obtain(0)
            manager?.createPreloadPlayer(playListInfo, WorkingDirectory.MEDIA_DIR, true, false)
        } else {
            logger.error("playlistInfo = null!!!")
        }
    }

    /**
     * 查找剧目列表，找可以播放的剧目
     * @return PlaylistInfo
     */
    fun findExistPlaylistInfo(): PlaylistInfo? {
        // A playlist found with status 1 (start) is preferred over status 2 (pause). If neither is
        // found, null is returned and nothing is played.
        var playListInfo =
                PlaylistDatabaseHelper.findPlayListByPlayStatus(1)
        if (playListInfo != null) {
            logger.debug("find a start playlist")
            return playListInfo
        }
        playListInfo = PlaylistDatabaseHelper.findPlayListByPlayStatus(2)
        if (playListInfo != null) {
            logger.debug("find a pause playlist")
            return playListInfo
        }
        logger.error("not find the playlist which can play")


        return null
    }

}
