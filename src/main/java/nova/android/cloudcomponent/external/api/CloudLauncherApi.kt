package nova.android.cloudcomponent.external.api

import nova.android.cloudcomponent.external.contract.LauncherListener
import nova.android.moduleapi.IProvider

interface CloudLauncherApi : IProvider {

    fun startWebSocket(app: String, url: String, listener: LauncherListener)

    /**
     * url is optional here, though startWebSocket always requires one.
     */
    fun stopWebSocket(app: String, url: String? = null)

    fun isWebSocketAlive(app: String, url: String? = null): Boolean
}
