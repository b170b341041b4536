/*
 * Builds a WebSocket URL: toString appends appId, secret, identifier and channel to url as query
 * parameters.
 */
package nova.android.cloudcomponent.external.bean

data class WebSocketUrlParam(
    val url: String,
    val identifier: String,
    val channel: Int = 1,
    val appId: String = "APPID",
    val secret: String = "SECRET"
) {
    override fun toString(): String {
        return "$url?appId=$appId&secret=$secret&identifier=$identifier&channel=$channel"
    }
}
