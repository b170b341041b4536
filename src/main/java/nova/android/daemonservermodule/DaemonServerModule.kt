/*
 * Starts the local network servers when the module is created, using the login and server APIs
 * filled in by router injection. onCreate gives the server API an injector whose three callbacks
 * forward to the login API, then opens one UDP, two TCP and one FTP listener. Any exception is
 * logged, not rethrown. onDestroy only logs.
 */
package nova.android.daemonservermodule

import nova.android.localsessioncomponent.external.api.ILocalServerApi
import nova.android.localsessioncomponent.external.contract.LocalServerInjector
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.loginservice.external.api.ILoginApi
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter

class DaemonServerModule : BaseModule() {

    init {
		// Runs before onCreate; reading a lateinit field that is still unset throws.
		NRouter.getInstance().inject(this)
	}

	private val logger: IBaseLogger = LoggerManager.getRunningLogger(this::class.java.simpleName)

    @Autowired
    lateinit var loginApi: ILoginApi

	@Autowired
	lateinit var serverApi: ILocalServerApi

	override fun onCreate() {
		logger.info("init")
		try {
            serverApi.run {
                // The injector is set before any server is started.
                setInjector(object : LocalServerInjector {
                    override fun isLogin(channelTag: String): Boolean {
                        return loginApi.isLogin(channelTag)
                    }

                    override fun isLogin(loginType: Int, ipAddress: String?): Boolean {
                        return loginApi.isLogin(loginType, ipAddress)
                    }

                    override fun getLoginUsers(loginType: Int): List<String> {
                        return loginApi.getLoginUsers(loginType)
                    }
                })
                startUdpServer(15999)
                startTcpServer(16605, false)
                startTcpServer(16607, true)
	            startFtpServer(16604, "/cache", "supervisor")
            }
        } catch (e: Exception) {
			logger.error("onCreate: ", e)
		}
	}

	override fun onDestroy() {
		logger.info("onDestroy")
	}
}
