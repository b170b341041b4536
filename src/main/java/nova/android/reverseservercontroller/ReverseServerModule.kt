package nova.android.reverseservercontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.reverseserverservice.external.api.ReverseServerApi

class ReverseServerModule : BaseModule() {
    private val logger = LoggerManager.getRunningLogger("ReverseServerModule")
    lateinit var reverseServerApi: ReverseServerApi

    override fun onCreate() {
        NRouter.getInstance().inject(this)
        // Saved info is present only after an earlier successful save, so this restarts the last
        // configured server at module start.
        val info = reverseServerApi.getServerInfo()
        if (info != null) {
            try {
                reverseServerApi.startServer(info, true)
            } catch (e: Exception) {
                e.printStackTrace()
                logger.error("start reverse server failed", e)
            }
            return
        }
        logger.info("no reverse server info")
    }

    override fun onDestroy() {

    }

}
