/*
 * Provider for WebSocket clients keyed by URL: start with a connect timeout, send text, stop.
 */
package nova.android.netcomponent.external.api

import nova.android.moduleapi.IProvider
import nova.android.netcomponent.external.contract.WebSocketListener

interface IWebSocketClientApi: IProvider {
    fun start(url: String, timeout: Long, listener: WebSocketListener)

    fun stop(url: String)

    fun send(url: String, data: String)
}
