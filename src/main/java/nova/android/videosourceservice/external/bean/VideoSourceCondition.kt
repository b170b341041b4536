/*
 * Decides whether a policy condition applies now. willTrig checks enable and an optional end time,
 * and isNowInValidPeriod also checks an optional start time. Both convert times through
 * covertString2Millis and compare them with the current clock.
 */
package nova.android.videosourceservice.external.bean

import java.text.SimpleDateFormat
import java.util.TimeZone
import nova.android.commonlibrary.bean.OrderIdBean

data class VideoSourceCondition(
        var enable: Boolean,
        val source: Int,
        var cron: String? = null,
        var startTime: String? = null,
        var endTime: String? = null) : OrderIdBean() {

    /**
     * 判断该条件是否会触发
     */
    fun willTrig(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        return if (enable) {
            // The end bound is exclusive here but inclusive in isNowInValidPeriod. An unparseable
            // endTime converts to 0, so currentTimeMillis < 0 is false and the condition never
            // triggers.
            if (endTime.isNullOrEmpty() || currentTimeMillis < covertString2Millis(endTime)) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * 判断当前时间是否在有效期内
     */
    fun isNowInValidPeriod(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        return if (enable) {
            // Both bounds are inclusive. An unparseable startTime converts to 0 and always passes,
            // while an unparseable endTime converts to 0 and always fails.
            if ((startTime.isNullOrEmpty() || currentTimeMillis >= covertString2Millis(startTime))
                    && (endTime.isNullOrEmpty() || currentTimeMillis <= covertString2Millis(endTime))) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    private fun covertString2Millis(time: String?): Long {
        var millis = 0L
        if (time.isNullOrEmpty()) return millis
        try {
            // The dash pattern is tried first in the default time zone, then the slash pattern; if
            // both fail, millis stays 0.
            val dataFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            dataFormat.timeZone = TimeZone.getDefault()
            val parse = dataFormat.parse(time)
            millis = parse.time
        } catch (e: Exception) {
            try {
                val dataFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                dataFormat.timeZone = TimeZone.getDefault()
                val parse = dataFormat.parse(time)
                millis = parse.time
            } catch (e1: Exception) {
            }
        }
        return millis
    }
}
