/*
 * Holds mutable settings for one cloud app; the transport flags are recomputed from url on every
 * read.
 */
package nova.android.cloudcomponent.external.contract

class CloudInfo (var app: String, var url: String, var isSupport0x99: Boolean, var terminalIdentifier: String, var cloudIdentifier: String){
    val isUsingWebSocket: Boolean get() = url.startsWith(CloudContract.PREFIX_WS)
    val isUsingHttp: Boolean get() = url.startsWith(CloudContract.PREFIX_HTTP)
}
