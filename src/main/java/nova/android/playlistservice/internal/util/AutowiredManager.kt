/*
 * Holds the player API reference that the router injects on this singleton's first access.
 */
package nova.android.playlistservice.internal.util

import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.api.IPlayerApi

object AutowiredManager {

    lateinit var playerApi: IPlayerApi

    init {
        NRouter.getInstance().inject(this)
    }
}
