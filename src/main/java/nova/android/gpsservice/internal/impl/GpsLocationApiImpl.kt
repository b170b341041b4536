/*
 * Exposes the GPS provider by passing both calls straight to GpsManager, so the inverted
 * precise-GPS mapping and the no-op-on-unchanged rule apply here too.
 */
package nova.android.gpsservice.internal.impl

import android.content.Context
import nova.android.gpsservice.external.api.GpsLocationApi
import nova.android.gpsservice.external.bean.GpsLocation
import nova.android.gpsservice.internal.contract.GpsManager
import nova.android.loggercomponent.logger.LoggerManager

class GpsLocationApiImpl : GpsLocationApi {

    private val logger = LoggerManager.getRunningLogger("GpsLocationApiImpl")

    /**
     * init only logs; no state is set up.
     */
    override fun init(context: Context) {
        logger.info("init")
    }

    override fun getGpsLocation(): Boolean {
        return GpsManager.getGpsLocation()
    }

    override fun saveGpsLocation(gpsLocation: GpsLocation): Boolean {
        return GpsManager.saveGpsLocation(gpsLocation.enable)
    }
}
