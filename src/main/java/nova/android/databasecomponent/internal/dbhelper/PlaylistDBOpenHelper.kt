/*
 * Opens the playlist database at version 3. It creates a table for every playlist entity on first
 * run, and on upgrade picks which tables to rebuild from the stored version.
 */
package nova.android.databasecomponent.internal.dbhelper

import android.content.Context
import nova.android.databasecomponent.external.contract.tableinfo.RestartRecordInfo
import nova.android.databasecomponent.external.contract.tableinfo.UploadLogInfo
import nova.android.databasecomponent.internal.contract.DBTableContract

class PlaylistDBOpenHelper(context: Context?) : AbstractDBOpenHelper(context, DBTableContract.DB_NAME_PLAYLIST, VERSIONCODE) {
    companion object {
        private const val VERSIONCODE = 3
    }

    override fun getAllTableEntities(): List<Class<*>> {
        return DBTableContract.getPlaylistTableEntities()
    }

    override fun getUpgradeTableEntities(oldVersion: Int, newVersion: Int): List<Class<*>> {
        // The branches are checked in order and the first match returns: a stored version of 1
        // rebuilds only RestartRecordInfo, version 2 only UploadLogInfo, and 3 or later nothing.
        if (oldVersion == 1) {
            return listOf(
                RestartRecordInfo::class.java,
            )
        }

        if (oldVersion <= 2) {
            return listOf(
                UploadLogInfo::class.java,
            )
        }

        return emptyList()
    }
}
