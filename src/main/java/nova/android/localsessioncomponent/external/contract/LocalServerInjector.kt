/*
 * Callback the server queries for login state by login type and optional IP address or by channel
 * tag, and for the logged-in users of a type.
 */
package nova.android.localsessioncomponent.external.contract

interface LocalServerInjector {
    /**
     * 是否登录
     */
    fun isLogin(loginType: Int, ipAddress: String? = null): Boolean
    fun isLogin(channelTag: String): Boolean

    fun getLoginUsers(loginType: Int): List<String>
}
