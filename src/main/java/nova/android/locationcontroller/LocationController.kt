/*
 * Builds a success response from the injected ILocation's coordinates, turned into strings.
 * Injection happens in init.
 */
package nova.android.locationcontroller

import nova.android.locationcomponent.external.api.ILocation
import nova.android.locationcontroller.bean.LocationInfo
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult

internal class LocationController {
    lateinit var mLocation: ILocation

    init {
        NRouter.getInstance().inject(this)
    }

    fun getLocationInfo(): ResponseResult {
        val longitude = mLocation.getLongitude()
        val latitude = mLocation.getLatitude()
        // A coordinate of exactly 0.0 becomes an empty string, e.g. 0.0 gives "" and 116.4 gives
        // "116.4".
        val strLongitude = if(0.0 == longitude) "" else longitude.toString()
        val strLatitude = if(0.0 == latitude) "" else latitude.toString()
        return ResponseResult.success(LocationInfo(strLongitude, strLatitude))
    }
}
