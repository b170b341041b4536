/*
 * Checks account requests and runs them against the injected account API, turning a Boolean
 * outcome into a response result. Field checks for add, delete and modify all go through
 * handleAction, which tests in order for a null bean, a missing username or password, and a
 * missing new password when modifying. Only then does it call the supplied action. The router
 * injection in init fills the three lateinit APIs, so they must be available before the controller
 * is built. After a successful password change, the caller's channel and the system settings
 * socket are closed.
 */
package nova.android.logincontroller

import nova.android.commonlibrary.bean.Source
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi
import nova.android.logincontroller.bean.AccountBean
import nova.android.loginservice.external.api.AccountApi
import nova.android.loginservice.external.bean.FtpAccount
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.syssettingcomponent.external.api.ISysSettingSocketApi

class AccountController {

    lateinit var businessApi: ILocalBusinessApi

    lateinit var sysSocketApi: ISysSettingSocketApi

    lateinit var accountApi: AccountApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun modifyAccount(account: AccountBean?, channelTag: String,listener: ResponseListener) {
        val result = this.handleAction(account, true) { username, password, newPassword->
            accountApi.modifyPassword(username, password, newPassword!!)
        }
        // The result is sent to the listener before any connection is closed, so the reply is
        // handed off while the channel is still open.
        listener.response(result)
        // Only status code zero counts as success here; any other code leaves both connections
        // open.
        if (result.statusCode == 0.toShort()) {
                try {
                    //短暂休眠后再关闭连接
                    Thread.sleep(20)
                    businessApi.close(channelTag)
                    // A failure in either close is caught and printed, so it never reaches the
                    // caller after the response has gone out.
                    sysSocketApi.close(null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
    }

    fun addAccount(account: AccountBean?): ResponseResult {
        return this.handleAction(account, false) { username, password, _ ->
            accountApi.addAccount(username, password)
        }
    }

    fun deleteAccount(account: AccountBean?): ResponseResult {
        return this.handleAction(account, false) { username, password, _ ->
            accountApi.deleteAccount(username, password)
        }
    }

    fun getFtpAccount(source: Source?): ResponseResult {
        return ResponseResult.success(accountApi.getFtpAccount())
    }

    /**
     * A null account gives invalidJson and an empty password invalidParams, as in handleAction.
     */
    fun setFtpAccount(source: Source?, ftpAccount: FtpAccount?): ResponseResult {
        return if (ftpAccount == null) {
            ResponseResult.invalidJson()
        } else if (ftpAccount.password.isNullOrEmpty()) {
            ResponseResult.invalidParams()
        } else if (accountApi.setFtpAccount(ftpAccount)) {
            ResponseResult.success()
        } else {
            ResponseResult.error()
        }
    }

    private fun handleAction(
        account: AccountBean?,
        isModify: Boolean,
        action: (String, String, String?) -> Boolean
    ): ResponseResult {
        return if (account == null) {
            ResponseResult.invalidJson()
        } else if (account.username.isNullOrEmpty() || account.password.isNullOrEmpty()) {
            ResponseResult.invalidParams()
        } else {
            // A new password is required only when modifying; add and delete pass false and ignore
            // the third lambda argument.
            if (isModify && account.newPassword.isNullOrEmpty()) {
                ResponseResult.invalidParams()
            } else {
                // A false return from the action becomes a generic error result, not
                // invalidParams.
                if (action(account.username, account.password, account.newPassword)){
                    ResponseResult.success()
                } else {
                    ResponseResult.error()
                }
            }
        }
    }
}
