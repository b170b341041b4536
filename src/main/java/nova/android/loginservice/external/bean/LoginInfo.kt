/*
 * Describes one logged-in peer by address, port, login type and username.
 */
package nova.android.loginservice.external.bean

data class LoginInfo(
        val ipAddress: String,
        val port: Int,
        val loginType: Int,
        val username: String,
) {
    val channelTag: String = "$ipAddress:$port"
}
