/*
 * Reads and writes the location setting through the framework's precise-GPS flag, always reporting
 * and storing the inverse of that flag. A save that matches the current value returns false
 * without touching the framework.
 */
package nova.android.gpsservice.internal.contract

import nova.android.loggercomponent.logger.LoggerManager
import nova.system.sdk.inter.framework.external.FrameworkManager

internal object GpsManager {

    private val logger = LoggerManager.getRunningLogger("GpsManager")

    fun getGpsLocation(): Boolean {
        val ret = !FrameworkManager.GPS.getPreciseGpsEnable()
        logger.error("getGpsLocation ret = $ret")
        return ret
    }

    fun saveGpsLocation(enable: Boolean): Boolean {

        if (enable == getGpsLocation()) {
            return false
        }

        logger.info("saveGpsLocation enable = $enable")

        return FrameworkManager.GPS.setPreciseGpsEnable(!enable)
    }

}
