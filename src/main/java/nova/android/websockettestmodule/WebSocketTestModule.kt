/*
 * Module lifecycle hooks: on create it asks NRouter to inject this module and starts the injected
 * WebSocketTestApi, and on destroy it stops it.
 */
package nova.android.websockettestmodule

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.websockettestservice.external.api.WebSocketTestApi

class WebSocketTestModule : BaseModule() {

    lateinit var service: WebSocketTestApi

    private val logger = LoggerManager.getRunningLogger("WebsocketTestModule")
    override fun onCreate() {

        logger.info("onCreate")

        //测试主动注入
        NRouter.getInstance().inject(this)
        // This must follow the inject call, because service is lateinit and reading it before
        // assignment throws UninitializedPropertyAccessException.
        service.start()

    }

    override fun onDestroy() {
        logger.info("onDestroy")
        service.stop()
    }

}
