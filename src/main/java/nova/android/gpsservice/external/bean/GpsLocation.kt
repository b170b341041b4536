/*
 * Carries the single enable flag that saveGpsLocation writes through.
 */
package nova.android.gpsservice.external.bean

class GpsLocation(
    var enable: Boolean
)
