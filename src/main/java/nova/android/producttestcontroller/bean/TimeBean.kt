/*
 * Holds a time zone name alongside a UTC time in milliseconds.
 */
package nova.android.producttestcontroller.bean

data class TimeBean(var timeZone: String?, var utcTimeMillis: Long)
