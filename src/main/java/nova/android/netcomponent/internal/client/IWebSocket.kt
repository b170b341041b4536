/*
 * WebSocket session contract: listener registration plus a text send that returns a count.
 */
package nova.android.netcomponent.internal.client

import nova.android.netcomponent.external.contract.WebSocketListener
import nova.android.netcomponent.internal.contract.ISession

interface IWebSocket: ISession {
    fun addListener(listener: WebSocketListener)
    fun send(data: String): Int
}
