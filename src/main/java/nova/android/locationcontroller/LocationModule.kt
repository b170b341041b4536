/*
 * Ties location tracking to the module lifecycle. onCreate injects the ILocation and starts it,
 * and onDestroy stops it. Injection has to come before start because mLocation is lateinit.
 */
package nova.android.locationcontroller

import nova.android.locationcomponent.external.api.ILocation
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter

internal class LocationModule : BaseModule() {
    private val logger = LoggerManager.getRunningLogger("LocationModule")

    lateinit var mLocation: ILocation

    override fun onCreate() {
        logger.info("onCreate")
        NRouter.getInstance().inject(this)
        mLocation.start()
    }

    override fun onDestroy() {
        mLocation.stop()
    }
}
