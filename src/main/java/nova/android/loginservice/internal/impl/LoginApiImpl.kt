package nova.android.loginservice.internal.impl

import android.content.Context
import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap
import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaAlreadyExistedException
import nova.android.exceptioncomponent.NovaCheckException
import nova.android.exceptioncomponent.NovaForbiddenException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaNoSessionException
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi
import nova.android.localsessioncomponent.external.api.ILocalSessionApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loginservice.external.api.ILoginApi
import nova.android.loginservice.external.bean.LoginInfo
import nova.android.loginservice.internal.contract.AccountDatabaseManager
import nova.android.loginservice.internal.contract.LoginCache
import nova.android.loginservice.internal.contract.LoginIllegalInfo
import nova.android.moduleapi.NRouter
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi

/**
 * Certifies accounts against the account table and keeps one login per login type in LoginCache.
 * After three failures from one address a login type is refused for a minute; another address
 * cannot log in while a login of the type stands.
 */
class LoginApiImpl : ILoginApi {
    private val logger = LoggerManager.getRunningLogger("LoginApiImpl")

    lateinit var systemInfoApi: ISystemKernelInfoApi

    lateinit var businessApi: ILocalBusinessApi

    lateinit var sessionApi: ILocalSessionApi

    /** failed logins by "ip-loginType" */
    private val illegalInfos = ConcurrentHashMap<String, LoginIllegalInfo>()

    init {
        NRouter.getInstance().inject(this)
    }

    override fun init(context: Context) {
        logger.info("init")
    }

    override fun login(username: String, password: String, sn: String, loginType: Int, channelTag: String, source: Source?) {
        val localSn = if (loginType == ILoginApi.LOGIN_TYPE_LCT_CONTROL) systemInfoApi.snForLct else systemInfoApi.sn
        if (sn != localSn) {
            throw NovaInvalidParamsException("sn not match.")
        }
        val ipAddress = channelTag.substringBefore(":")
        val illegalKey = "$ipAddress-$loginType"
        val limited = loginType != ILoginApi.LOGIN_TYPE_SYSTEM && loginType != ILoginApi.LOGIN_TYPE_DIAGNOSE_TOOL &&
                loginType != ILoginApi.LOGIN_TYPE_FACTORY_TESTER
        illegalInfos[illegalKey]?.takeIf { limited && it.illegalCount >= MAX_ILLEGAL_COUNT }?.let {
            val remain = FORBIDDEN_TIME - (SystemClock.elapsedRealtime() - it.illegalTimeStamp)
            if (remain > 0) {
                throw NovaForbiddenException("${(remain + 999) / 1000}")
            }
            illegalInfos.remove(illegalKey)
        }
        if (!certify(username, password, loginType)) {
            if (limited) {
                val info = illegalInfos.getOrPut(illegalKey) { LoginIllegalInfo(0, 0) }
                info.illegalCount++
                info.illegalTimeStamp = SystemClock.elapsedRealtime()
            }
            throw NovaCheckException("username or password error")
        }
        illegalInfos.remove(illegalKey)
        if (LoginCache.isLogin(loginType) && !LoginCache.isLogin(loginType, ipAddress)) {
            throw NovaAlreadyExistedException("logined by others")
        }
        if (!sessionApi.isSessionAlive(channelTag)) {
            throw NovaNoSessionException("$channelTag closed")
        }
        LoginCache.addLoginUser(username, loginType, channelTag)
        sessionApi.setSessionSource(channelTag, source)
    }

    override fun logout(channelTag: String?) {
        channelTag?.let { LoginCache.removeSession(it) }
    }

    /**
     * With no account of the terminal type in the table, the device's default login (production
     * info, else admin) is added first, as the first version's account manager did.
     */
    override fun certify(username: String?, password: String?, loginType: Int): Boolean {
        if (username.isNullOrEmpty() || password.isNullOrEmpty()) {
            return false
        }
        val accounts = AccountDatabaseManager.instance
        if (accounts.queryAccount(ILoginApi.LOGIN_TYPE_TERMINAL) == null) {
            logger.info("add the default account")
            accounts.insertAccount(systemInfoApi.defaultLoginUserName, systemInfoApi.defaultLoginPassword)
        }
        return accounts.certifyAccount(username, password, loginType)
    }

    override fun getLoginUsers(loginType: Int): List<String> = LoginCache.getLoginUserNames(loginType) ?: emptyList()

    override fun isLogin(loginType: Int, ipAddress: String?): Boolean = LoginCache.isLogin(loginType, ipAddress)

    override fun isLogin(channelTag: String?): Boolean = channelTag != null && LoginCache.isLogin(channelTag)

    override fun getLoginInfos(loginType: Int): List<LoginInfo> = LoginCache.getLoginUsers(loginType) ?: emptyList()

    /**
     * No login encryption parameters are handed out.
     */
    override fun getLoginEncrypt(loginType: Int): String? = null

    private companion object {
        const val MAX_ILLEGAL_COUNT = 3
        const val FORBIDDEN_TIME = 60_000L
    }
}
