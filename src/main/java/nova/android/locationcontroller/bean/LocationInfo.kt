/*
 * Response payload holding longitude and latitude as strings, either of which may be empty.
 */
package nova.android.locationcontroller.bean

internal data class LocationInfo(
        var longitude: String,
        var latitude: String
)
