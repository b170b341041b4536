/*
 * Connects the local server component to login state and starts its network listeners when the
 * module is created. NRouter fills the lateinit APIs in init, and this must finish before onCreate
 * reads them. The injector sends every login query straight to loginApi.
 */
package nova.android.localservermodule

import nova.android.localsessioncomponent.external.api.ILocalServerApi
import nova.android.localsessioncomponent.external.contract.LocalServerInjector
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loginservice.external.api.AccountApi
import nova.android.loginservice.external.api.ILoginApi
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter

class LocalServerModule : BaseModule() {
    private val logger = LoggerManager.getRunningLogger("LocalServerModule")

    lateinit var mAccountApi: AccountApi

    lateinit var serverApi: ILocalServerApi

    lateinit var loginApi: ILoginApi

    init {
        NRouter.getInstance().inject(this)
    }

    override fun onCreate() {
        logger.info("init")
        serverApi.setInjector(object : LocalServerInjector {
            override fun isLogin(channelTag: String): Boolean {
                return loginApi.isLogin(channelTag)
            }

            override fun isLogin(loginType: Int, ipAddress: String?): Boolean {
                return loginApi.isLogin(loginType, ipAddress)
            }

            override fun getLoginUsers(loginType: Int): MutableList<String> {
                return loginApi.getLoginUsers(loginType).toMutableList()
            }

        })

        // Starts an FTP server on 16602 rooted at /mnt for user admin, using the stored FTP
        // password. It then starts two TCP servers that differ only in port and the Boolean flag,
        // and a UDP server on 16601.
        serverApi.startFtpServer(16602, "/mnt", "admin", mAccountApi.getFtpAccount().password)
        serverApi.startTcpServer(16603, false)
        serverApi.startTcpServer(16606, true)
        serverApi.startUdpServer(16601)
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
