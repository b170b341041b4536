/*
 * Groups a time zone, a UTC millisecond time and an offset.
 */
package nova.android.clickcheckcontroller.bean

class TimeBean(
    var timeZone : String = "",
    var utcTimeMillis : Long = 0,
    var offset : Long = 0
)
