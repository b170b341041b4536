package nova.android.loginservice.external.api

import nova.android.databasecomponent.external.contract.tableinfo.AccountInfo
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loginservice.external.bean.FtpAccount
import nova.android.moduleapi.IProvider

interface AccountApi: IProvider {
    /**
     * 添加一个账号
     * @param username 账号名
     * @param password 账号密码
     * @param loginType 账号登录类型
     * @return 添加是否成功
     */
    @Throws(NovaInvalidParamsException::class)
    fun addAccount(username: String, password: String, loginType: Int = ILoginApi.LOGIN_TYPE_TERMINAL): Boolean

    /**
     * 根据指定的账号和密码删除一个账号
     * @param username 账号名
     * @param password 账号密码
     * @return 删除是否成功
     */
    @Throws(NovaInvalidParamsException::class)
    fun deleteAccount(username: String, password: String): Boolean

    /**
     * 修改用户密码
     * @param username 账号名
     * @param oldPassword 账号旧密码
     * @param newPassword 账号新密码
     * @return 修改密码结果
     */
    @Throws(NovaInvalidParamsException::class)
    fun modifyPassword(username: String, oldPassword: String, newPassword: String): Boolean

    /**
     * 根据指定的用户名，获取账号信息
     * @param username 用户名
     * @return 账号信息
     */
    @Throws(NovaInvalidParamsException::class)
    fun queryAccountByUsername(username: String): AccountInfo?

    /**
     * 获取FTP账号
     * @return FTP账号信息
     */
    fun getFtpAccount(): FtpAccount

    /**
     * 设置FTP账号，FTP服务下次启动时使用
     * @param ftpAccount FTP账号信息
     * @return 设置是否成功
     */
    fun setFtpAccount(ftpAccount: FtpAccount): Boolean
}
