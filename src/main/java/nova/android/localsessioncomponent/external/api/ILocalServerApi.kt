/*
 * Provider interface that starts FTP, UDP and TCP servers on given ports, with SSL as an option
 * for TCP, and starts and stops a reverse connection to a host. It also takes a
 * LocalServerInjector, which a null argument clears.
 */
package nova.android.localsessioncomponent.external.api

import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.localsessioncomponent.external.contract.LocalServerContract
import nova.android.localsessioncomponent.external.contract.LocalServerInjector
import nova.android.moduleapi.IProvider

interface ILocalServerApi : IProvider {

    fun setInjector(injector: LocalServerInjector?)

    /**
     * Without a password the user gets LocalServerContract.FTP_PASSWORD_KEY, the service's FTP
     * login password.
     */
    fun startFtpServer(port: Int, path: String, username: String, password: String = LocalServerContract.FTP_PASSWORD_KEY)

    fun startUdpServer(port: Int)

    fun startTcpServer(port: Int, sslEncrypt: Boolean)

    @Throws(NovaInvalidParamsException::class, NovaTimeoutException::class)
    fun startReverseServer(host: String, port: Int, timeout: Int, isEncrypt: Boolean, retry: Boolean, onlyOne: Boolean = true): Boolean

    fun stopReverseServer(host: String, port: Int): Boolean

    fun stopReverseServer(): Boolean

}
