package nova.android.reverseserverservice.external.api

import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider
import nova.android.reverseserverservice.external.bean.ReverseServerInfo

/**
 * Server info is kept by the provider, so start saves it and a successful stop clears it.
 */
interface ReverseServerApi : IProvider {
    fun getServerInfo(): ReverseServerInfo?

    @Throws(NovaInvalidParamsException::class, NovaTimeoutException::class)
    fun startServer(info: ReverseServerInfo,retry : Boolean): Boolean

    /**
     * With no info the provider stops any reverse server; with info it stops the one at that host
     * and port.
     */
    @Throws(NovaInvalidParamsException::class)
    fun stopServer(info: ReverseServerInfo? = null): Boolean
}
