/*
 * Module lifecycle for GPS: asks NRouter to inject its fields when constructed, and only logs on
 * create and destroy.
 */
package nova.android.gpscontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter

class GpsModule : BaseModule() {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("GpsModule")


    init {
        NRouter.getInstance().inject(this)
    }


    override fun onCreate() {
        logger.info("onCreate")
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }


}
