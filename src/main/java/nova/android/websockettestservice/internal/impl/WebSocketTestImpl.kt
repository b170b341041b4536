/*
 * Implements the test API as a thin pass-through: start begins configuration scanning on the
 * worker singleton, stop ends scanning and then stops the tester, and init ignores the context.
 */
package nova.android.websockettestservice.internal.impl

import android.content.Context

import nova.android.websockettestservice.external.api.WebSocketTestApi
import nova.android.websockettestservice.internal.TestWebsocketConfigurationWorker
import nova.android.websockettestservice.internal.WebSocketTester

class WebSocketTestImpl : WebSocketTestApi {
    override fun init(context: Context) {
    }

    override fun start() {
        TestWebsocketConfigurationWorker.getInstance().startScanConfiguration()
    }

    override fun stop() {
        TestWebsocketConfigurationWorker.getInstance().stopScanConfiguration()
        WebSocketTester.stop()
    }
}
