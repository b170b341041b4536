package nova.android.loginservice.internal.impl

import android.content.Context
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.databasecomponent.external.contract.tableinfo.AccountInfo
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.localsessioncomponent.external.api.ILocalServerApi
import nova.android.localsessioncomponent.external.contract.LocalServerContract
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loginservice.external.api.AccountApi
import nova.android.loginservice.external.bean.FtpAccount
import nova.android.loginservice.internal.contract.AccountDatabaseManager
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingSpecialBinderApi

/**
 * Adds, deletes and changes accounts in the account table through AccountDatabaseManager.
 */
class AccountApiImpl : AccountApi {
    private val logger = LoggerManager.getRunningLogger("AccountApiImpl")

    lateinit var mDb: ISharedPreference

    lateinit var localServer: ILocalServerApi

    lateinit var mSettingBinder: ISysSettingSpecialBinderApi

    private val accounts = AccountDatabaseManager.instance

    init {
        NRouter.getInstance().inject(this)
    }

    override fun init(context: Context) {
        logger.info("init")
    }

    @Throws(NovaInvalidParamsException::class)
    override fun addAccount(username: String, password: String, loginType: Int): Boolean {
        checkParams(username, password)
        return accounts.insertAccount(username, password, loginType)
    }

    @Throws(NovaInvalidParamsException::class)
    override fun deleteAccount(username: String, password: String): Boolean {
        checkParams(username, password)
        return accounts.deleteAccount(username, password)
    }

    @Throws(NovaInvalidParamsException::class)
    override fun modifyPassword(username: String, oldPassword: String, newPassword: String): Boolean {
        checkParams(username, oldPassword, newPassword)
        return accounts.updateAccount(username, oldPassword, newPassword)
    }

    @Throws(NovaInvalidParamsException::class)
    override fun queryAccountByUsername(username: String): AccountInfo? {
        checkParams(username)
        return accounts.queryAccountByUsername(username)
    }

    /**
     * The FTP servers' account: the service's FTP password.
     */
    override fun getFtpAccount(): FtpAccount {
        return FtpAccount(LocalServerContract.FTP_PASSWORD_KEY)
    }

    private fun checkParams(vararg params: String) {
        if (params.any { it.isEmpty() }) {
            throw NovaInvalidParamsException("invalid params")
        }
    }
}
