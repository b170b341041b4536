/*
 * Central registry of database file names, content-provider authority strings and the entity
 * classes that each database helper turns into tables. The helpers take one of the two lists as
 * their full table set, so a class added here gets a table the next time onCreate runs for that
 * database.
 */
package nova.android.databasecomponent.internal.contract

import nova.android.databasecomponent.external.contract.tableinfo.AccountInfo
import nova.android.databasecomponent.external.contract.tableinfo.MediaInfo
import nova.android.databasecomponent.external.contract.tableinfo.PackageMonitorInfo
import nova.android.databasecomponent.external.contract.tableinfo.PlaylistInfo
import nova.android.databasecomponent.external.contract.tableinfo.RestartRecordInfo
import nova.android.databasecomponent.external.contract.tableinfo.SharedPreferenceInfo
import nova.android.databasecomponent.external.contract.tableinfo.UploadLogInfo

internal object DBTableContract {
    const val DB_NAME_PLAYLIST = "playlist_info.db"
    const val DB_NAME_SYS_INFO = "system_info_database"

    const val AUTHORITY_PLAYLIST = "nova.priv.terminal.screen.playlistmanager.util.PlaylistProvider"
    const val AUTHORITY_SYSTEM_INFO = "nova.priv.terminal.syssetting.provider.SystemInfoProvider"

    /**
     * Entity classes that make up the system info database; SystemInfoDBHelper hands this list to
     * onCreate.
     */
    fun getSysTableEntities(): List<Class<*>> {
        return listOf(
            AccountInfo::class.java,
            PackageMonitorInfo::class.java,
            SharedPreferenceInfo::class.java
        )
    }

    fun getPlaylistTableEntities(): List<Class<*>> {
        return listOf(
            PlaylistInfo::class.java,
            MediaInfo::class.java,
            UploadLogInfo::class.java,
            RestartRecordInfo::class.java
        )
    }
}
