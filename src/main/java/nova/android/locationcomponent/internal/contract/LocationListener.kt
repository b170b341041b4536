/*
 * Receives Baidu location callbacks, stores a new non-zero position through LocationManager, and
 * calls the subclass's locationComplete either on that save or on the LOCATION_MAX_COUNT-th
 * callback. The attempt counter belongs to the listener instance and only ever increases.
 */
package nova.android.locationcomponent.internal.contract

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener

import nova.android.loggercomponent.logger.LoggerManager

internal abstract class LocationListener: BDLocationListener {
    private val logger = LoggerManager.getRunningLogger("LocationListener")
    private var mCount = 0

    override fun onConnectHotSpotMessage(message: String, state: Int) {
        //DO NOTHING
    }

    override fun onReceiveLocation(location: BDLocation) {
        val latitude = location.latitude.toFloat()
        val longitude = location.longitude.toFloat()

        logger.info("onReceiveLocation longitude=${longitude}, latitude=${latitude}")
        // Every callback counts, including ones that save, so the failure branch runs only if the
        // fifth callback itself saves nothing. If either coordinate is new and non-zero, both are
        // saved, so a zero in the other coordinate is stored too.
        mCount++
        if ((LocationManager.getLongitude() != longitude && longitude != 0.0f)
                || (LocationManager.getLatitude() != latitude && latitude != 0.0f)) {
            LocationManager.saveLongitude(longitude)
            LocationManager.saveLatitude(latitude)
            logger.info("location success longitude=${longitude}, latitude=${latitude}")
            locationComplete()
        } else if ((mCount == LocationManager.LOCATION_MAX_COUNT)) {
            logger.info("location failed, and have tried 5 times")
            locationComplete()
        }
    }

    abstract fun locationComplete()

}
