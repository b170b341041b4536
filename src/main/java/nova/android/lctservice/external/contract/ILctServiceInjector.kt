/*
 * Supplies the LCT service with the login type, the FTP password (which may throw
 * NovaInvalidParamsException) and a logged-in check for a login type and IP.
 */
package nova.android.lctservice.external.contract

import nova.android.exceptioncomponent.NovaInvalidParamsException

interface ILctServiceInjector {
    /**
     * 登陆类型
     */
    fun getLctLoginType(): Int
    /**
     * 获取ftp密码
     */
    @Throws(NovaInvalidParamsException::class)
    fun getFtpPwd(): String
    /**
     * 是否已登陆
     */
    fun isLogin(loginType: Int, ipAddress: String?): Boolean
}
