/*
 * Holds error codes, the attempt limit and the shared-preference store for the last saved
 * coordinates. Router injection in init fills the store, so it must be injectable before the
 * object is first used. Otherwise the lateinit access throws.
 */
package nova.android.locationcomponent.internal.contract

import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.moduleapi.NRouter

internal object LocationManager {
    const val ERR_LOCATION_PERMISSION = 167
    const val ERR_LOCATION_FAILED = 62
    const val ERR_LOCATION_NETWORK = 63
    const val LOCATION_MAX_COUNT = 5
    const val WIFI_STATE_DISABLED = 0
    const val WIFI_STATE_ENABLED = 1
    const val LATITUDE = "latitude"
    const val LONGITUDE = "longitude"

    lateinit var database: ISharedPreference

    init {
        NRouter.getInstance().inject(this)
    }

    // Latitude is stored under the longitude key and longitude under the latitude key
    fun saveLatitude(latitude: Float) {
        database.saveFloat(LONGITUDE, latitude)
    }

    /**
     * The getter reads the same key its saver writes, so a saved value comes back unchanged, and
     * 0.0f means nothing is stored.
     */
    fun getLatitude(): Float {
        return database.getFloat(LONGITUDE, 0.0f)
    }

    fun saveLongitude(longitude: Float) {
        database.saveFloat(LATITUDE, longitude)
    }

    fun getLongitude(): Float {
        return database.getFloat(LATITUDE, 0.0f);
    }
}
