/*
 * Interface for saving and reading whether the play service should start.
 */
package nova.android.playerapi

import nova.android.moduleapi.IProvider

interface PlayServiceManageApi : IProvider {
    fun savePlayServiceState(needStart: Boolean): Boolean
    fun needStartPlayService(): Boolean
}
