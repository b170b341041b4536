package nova.android.cloudcomponent.external.api

import nova.android.cloudcomponent.external.contract.LauncherListener
import nova.android.cloudcomponent.external.contract.CloudServerInjector
import nova.android.moduleapi.IProvider

interface CloudLauncherApi : IProvider {

    /**
     * kickUrl, where the server gives one, is the address that ends an older session of this
     * terminal.
     */
    fun startWebSocket(app: String, url: String, kickUrl: String? = null, listener: LauncherListener?)

    /**
     * Tells whether a cloud is bound where no channel of this component is: a closed connection
     * is then reconnected too.
     */
    fun setInjector(injector: CloudServerInjector)

    /**
     * url is optional here, though startWebSocket always requires one.
     */
    fun stopWebSocket(app: String, url: String? = null)

    fun isWebSocketAlive(app: String, url: String? = null): Boolean
}
