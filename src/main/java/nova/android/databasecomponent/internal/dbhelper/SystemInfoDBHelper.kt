/*
 * Opens the system info database at version 1 and builds tables for AccountInfo,
 * PackageMonitorInfo and SharedPreferenceInfo when the database is first created; no table is ever
 * listed for rebuilding on upgrade.
 */
package nova.android.databasecomponent.internal.dbhelper

import android.content.Context
import nova.android.databasecomponent.internal.contract.DBTableContract

class SystemInfoDBHelper(context: Context?) : AbstractDBOpenHelper(context, DBTableContract.DB_NAME_SYS_INFO, VERSIONCODE) {

    companion object {
        private const val VERSIONCODE = 1
    }

    override fun getAllTableEntities(): List<Class<*>> {
        return DBTableContract.getSysTableEntities()
    }

    override fun getUpgradeTableEntities(oldVersion: Int, newVersion: Int): List<Class<*>> {
        return emptyList()
    }
}
