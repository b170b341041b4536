/*
 * Reads and writes playlist rows through an injected database API and converts the stored source
 * field on the way in and out. Reads run rows through modifySupportMd5CheckoutBySource, which
 * splits the md5 flag out of the packed source; inserts and entity updates pack it back with
 * getSourceBySupportMd5Checkout. Single-row lookups return the first matching row or null, and
 * updates and deletes match rows on uri. The router sets dbApi in init, before any method can run.
 * Methods marked Synchronized share this object's lock.
 */
package nova.android.playlistservice.internal.util

import nova.android.databasecomponent.external.api.IDatabaseApi
import nova.android.databasecomponent.external.contract.condition.ConditionColumn
import nova.android.databasecomponent.external.contract.condition.eq
import nova.android.databasecomponent.external.contract.tableinfo.PlaylistInfo
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.playlistservice.internal.contract.PAUSE_PLAYLIST
import nova.android.playlistservice.internal.contract.STARTING_PLAYLIST
import nova.android.playlistservice.internal.contract.STOP_PLAYLIST

object PlaylistDatabaseHelper {

    lateinit var dbApi: IDatabaseApi

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * Declared after the init block, so it is created after injection; only updatePlayStatus logs
     * through it.
     */
    private val logger: IBaseLogger = LoggerManager.getPlayerLogger("PlaylistDatabaseHelper")

    fun findAllPlayListInfo(): List<PlaylistInfo> {
        val playlists = dbApi.query(PlaylistInfo::class.java)
        // Entries are modified in place; the queried list itself is returned
        playlists.map { it.modifySupportMd5CheckoutBySource() }
        return playlists
    }

    fun findPlayListByUri(uri: String): PlaylistInfo? {
        // Several rows may share a uri; only the first one the query returns is used, already
        // unpacked.
        val playlistInfoList = dbApi.query(PlaylistInfo::class.java, PlaylistInfo::uri eq uri)
        return if (playlistInfoList.isEmpty()) {
            null
        } else {
            playlistInfoList.first().modifySupportMd5CheckoutBySource()
        }
    }

    /**
     * 通过PlaylistIdentifier查数据库
     * */
    @Synchronized
    fun finaPlaylistByIdentifier(identifier: String): PlaylistInfo? {
        val playlistInfoList = dbApi.query(PlaylistInfo::class.java, PlaylistInfo::identifier eq identifier)
        return if (playlistInfoList.isEmpty()) {
            null
        } else {
            playlistInfoList.first().modifySupportMd5CheckoutBySource()
        }
    }

    @Synchronized
    fun findPlayListByPlayStatus(playStatus: Int): PlaylistInfo? {
        // When several rows share a status, such as more than one stopped playlist, only the first
        // is returned.
        val playlistInfoList = dbApi.query(PlaylistInfo::class.java, PlaylistInfo::playStatus eq playStatus)
        return if (playlistInfoList.isEmpty()) {
            null
        } else {
            playlistInfoList.first().modifySupportMd5CheckoutBySource()
        }
    }

    @Synchronized
    fun findFirstPlaylistByName(name: String?): PlaylistInfo? {
        // A null name is passed to the eq condition as it is.
        val playlistInfoList = dbApi.query(PlaylistInfo::class.java, PlaylistInfo::name eq name)
        return if (playlistInfoList.isEmpty()) {
            null
        } else {
            playlistInfoList.first().modifySupportMd5CheckoutBySource()
        }
    }

    @Synchronized
    fun findAllPlaylistBySource(source: Int): List<PlaylistInfo> {
        // Rows are matched on the source with the md5 flag split out, so packed rows match too.
        return dbApi.query(PlaylistInfo::class.java)
            .map { it.modifySupportMd5CheckoutBySource() }
            .filter { it.source == source }
    }

    fun insertPlayList(playListInfo: PlaylistInfo): Boolean {
        // This changes the caller's object, so after the insert its source holds the packed value:
        // source 3 with the flag set becomes 0x10003, and it must not be packed again.
        playListInfo.source = playListInfo.getSourceBySupportMd5Checkout()
        return (dbApi.insertEntity(playListInfo))
    }

    fun updateIsPlayingOfPlayList(playListInfo: PlaylistInfo, playStatus: Int): Boolean {
        playListInfo.source = playListInfo.getSourceBySupportMd5Checkout()
        playListInfo.playStatus = playStatus
        // Rows are matched on the uri column; the result is true only if at least one row changed.
        return (dbApi.updateEntity(playListInfo, ConditionColumn("uri") )>0)
    }

    @Synchronized
    fun updatePlayStatus(playlistPath: String, playStatus: Int) {
        logger.debug(
            "updateIsPlaying, playlistPath = " + playlistPath + ", playStatus = "
                    + getPlayStatusBrief(playStatus)
        )

        // 保证一定只有一个playlistPath == playlist.uri的PlaylistInfo，其他全是stop
        val playlistInfoList = dbApi.query(PlaylistInfo::class.java)
        // findLast picks the last row with this uri when several exist; if none matches, no status
        // changes and all rows are rewritten as they were read.
        val curPlaylistInfo = playlistInfoList.findLast { it.uri == playlistPath }
        if (curPlaylistInfo != null) {
            // 将其他playlist全部设置为stop
            playlistInfoList.forEach {
                // This also resets the current row, which the next step then overrides.
                it.playStatus = STOP_PLAYLIST
            }

            curPlaylistInfo.playStatus = playStatus
        }


        logger.debug("playlistInfoList: $playlistInfoList")


        val updateEntities = dbApi.updateEntities(playlistInfoList, ConditionColumn("uri"))
        logger.debug("startPlay, updateEntities res = $updateEntities")
    }

    @Synchronized
    fun deletePlayList(playListInfo: PlaylistInfo): Boolean {
        // Deletes every row whose uri equals this entity's uri and returns true if any were
        // removed.
        return dbApi.deleteEntity(playListInfo, PlaylistInfo::uri eq playListInfo.uri) > 0
    }

    /**
     * The stored source keeps the md5 flag at bit 16 and the real source in the low byte, e.g. a
     * stored 0x10003 becomes source 3 with isSupportMd5Checkout true.
     */
    private fun PlaylistInfo.modifySupportMd5CheckoutBySource(): PlaylistInfo {
        // Read the md5 flag from bit 16 before masking it out of the source
        this.isSupportMd5Checkout = ((this.source shr 16) and 0xff) == 1
        // Running this again on an unpacked row reads bit 16 as zero and clears the flag, so each
        // raw row must be unpacked only once.
        this.source = this.source and 0xff
        return this
    }

    private fun PlaylistInfo.getSourceBySupportMd5Checkout(): Int {
        // Bits already in source are kept, so this expects the unpacked value; with the flag
        // false, 3 stays 3.
        return this.source or ((if (isSupportMd5Checkout) 1 else 0) shl 16)
    }


    /**
     * Used only to label log output; any unknown value reads "error status".
     */
    private fun getPlayStatusBrief(playStatus: Int): String =
        when (playStatus) {
            STOP_PLAYLIST -> "stop"
            STARTING_PLAYLIST -> "starting"
            PAUSE_PLAYLIST -> "pause"
            else -> "error status"
        }
}
