/*
 * Holds the parts of a websocket address and joins them into one URL with a query string in
 * toString.
 */
package nova.android.vnnoxservice.internal.bean

data class WebSocketUrlParam(val url: String, val identifier: String, val channel: Int = 0,
                             val appId: String = "APPID", val secret: String = "SECRET") {

    override fun toString(): String {
        return "$url?appId=$appId&secret=$secret&identifier=$identifier&channel=$channel"
    }
}
