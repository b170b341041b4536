/*
 * Module lifecycle hooks: on create it logs, injects the service API and starts it with the
 * argument 5; on destroy it only logs.
 */
package nova.android.emergencycloudcontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.vnnoxservice.external.api.VnnoxServiceApi

class EmergencyVnnoxModule : BaseModule() {
    lateinit var vnnoxApi: VnnoxServiceApi
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("EmergencyVnnoxModule")

    override fun onCreate() {
        logger.info("onCreate")
        // Injection must come before start, because vnnoxApi is lateinit and reading it unset
        // throws.
        NRouter.getInstance().inject(this)
        vnnoxApi.start(5)
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
