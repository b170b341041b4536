/*
 * Module lifecycle hooks that wire login checks into the local server and the LCT service, then
 * start the LCT service. onCreate injects its dependencies first, because both injector objects
 * delegate to the injected login and account APIs. On a device matching the LCD type, it returns
 * right after injection and sets up nothing. A start failure of type NovaException is logged and
 * not rethrown, so module creation completes. onDestroy stops the LCT service.
 */
package nova.android.lctdisplaycontrollers

import nova.android.configurationcomponent.ConfigurationManager
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.lctservice.external.api.ILctServiceApi
import nova.android.lctservice.external.contract.ILctServiceInjector
import nova.android.localsessioncomponent.external.api.ILocalServerApi
import nova.android.localsessioncomponent.external.contract.LocalServerInjector
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.loginservice.external.api.AccountApi
import nova.android.loginservice.external.api.ILoginApi
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter

class LctModule : BaseModule() {

    private val mLogger : IBaseLogger = LoggerManager.getRunningLogger(LctModule::class.java.simpleName)

    /**
     * lct展示类
     */
    lateinit var mLctLocalAreaManager: ILctServiceApi

    /**
     * LocalServer服务
     */
    lateinit var localServerApi : ILocalServerApi

    /**
     * 登录服务
     */
    lateinit var loginApi : ILoginApi

    /**
     * This account API supplies the FTP account whose password the LCT injector returns.
     */
    lateinit var mAccountApi: AccountApi

    override fun onCreate() {
        mLogger.info("onCreate")
        // This must run before any lateinit field below is read. The injector objects read
        // loginApi and mAccountApi again at each call.
        NRouter.getInstance().inject(this)
        // On an LCD-type device, neither injector is set and start is never called.
        if (ConfigurationManager.isDeviceMatch(DeviceType.LCD)) {
            return
        }
        // Each override passes its arguments straight to loginApi, so login state is decided by
        // the login service at call time and not captured here.
        localServerApi.setInjector(object : LocalServerInjector {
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
        mLctLocalAreaManager.setInjector(object : ILctServiceInjector {
            override fun isLogin(loginType: Int, ipAddress: String?): Boolean {
                return loginApi.isLogin(loginType, ipAddress)
            }

            // The annotation declares that the account lookup may throw an invalid-params
            // exception to whoever calls getFtpPwd.
            @Throws(NovaInvalidParamsException::class)
            override fun getFtpPwd(): String {
                return mAccountApi.getFtpAccount().password
            }

            // This returns a fixed value on every call, whereas the isLogin overrides take the
            // login type as an argument.
            override fun getLctLoginType(): Int {
                return 3
            }
        })
        // Only NovaException is caught here. It is logged, and onCreate still returns normally.
        try {
            mLctLocalAreaManager.start()
        } catch (e: NovaException) {
            mLogger.error("onCreate: ",e)
        }
    }

    override fun onDestroy() {
        mLogger.debug("onDestroy")
        mLctLocalAreaManager.stop()
    }
}
