/*
 * Provider contract that exposes only start and stop for a WebSocket test service.
 */
package nova.android.websockettestservice.external.api

import nova.android.moduleapi.IProvider

interface WebSocketTestApi : IProvider {

    fun start()
    fun stop()
}
