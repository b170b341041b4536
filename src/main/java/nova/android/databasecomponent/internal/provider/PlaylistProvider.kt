/*
 * Gives the AbstractProvider base a new PlaylistDBOpenHelper built on the provider's context, plus
 * the fixed authority string it answers to.
 */
package nova.android.databasecomponent.internal.provider

import nova.android.databasecomponent.internal.dbhelper.PlaylistDBOpenHelper

class PlaylistProvider:AbstractProvider() {
    override fun getDBHelper(): PlaylistDBOpenHelper {
        return PlaylistDBOpenHelper(context)
    }

    override fun getAuthority(): String {
        return "nova.priv.terminal.screen.playlistmanager.util.PlaylistProvider"
    }
}
