/*
 * Decides which authority string serves an entity: its class is checked against the playlist table
 * entity list and then the system table entity list from DBTableContract. All database work comes
 * from AbstractDatabase.
 */
package nova.android.databasecomponent.internal.impl

import android.content.Context

import nova.android.databasecomponent.external.api.IDatabaseApi
import nova.android.databasecomponent.internal.contract.AbstractDatabase
import nova.android.databasecomponent.internal.contract.DBTableContract

class DatabaseImpl(context: Context? = null) : AbstractDatabase(context), IDatabaseApi {

    override fun getAuthority(entityOrClass: Any): String? {
        // An instance is reduced to its runtime class, so passing an object or its Class gives the
        // same answer.
        val clazz = if (entityOrClass is Class<*>) entityOrClass else entityOrClass::class.java
        // The playlist list is checked first, so a class in both lists gets the playlist
        // authority; a class in neither gives null.
        return when {
            DBTableContract.getPlaylistTableEntities().contains(clazz) -> "nova.priv.terminal.screen.playlistmanager.util.PlaylistProvider"
            DBTableContract.getSysTableEntities().contains(clazz) -> "nova.priv.terminal.syssetting.provider.SystemInfoProvider"
            else -> null
        }
    }

}
