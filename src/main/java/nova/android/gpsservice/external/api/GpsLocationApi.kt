/*
 * Declares the GPS location provider contract: read the location setting and store a new one.
 */
package nova.android.gpsservice.external.api

import nova.android.gpsservice.external.bean.GpsLocation
import nova.android.moduleapi.IProvider

interface GpsLocationApi : IProvider {

    fun getGpsLocation(): Boolean

    fun saveGpsLocation(gpsLocation: GpsLocation): Boolean
}
