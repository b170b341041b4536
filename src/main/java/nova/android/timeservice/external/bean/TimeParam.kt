/*
 * Holds one time setting: an optional zone, UTC milliseconds, an offset switch with its value, and
 * optional string fields, all extending OrderIdBean.
 */
package nova.android.timeservice.external.bean

import nova.android.commonlibrary.bean.OrderIdBean

class TimeParam(
    var timeZone: String?,
    var utcTimeMillis: Long,
    var isTimeOffsetEnable: Boolean,
    var timeOffsetValue: Int,
    var currentTime: String?,
    var gmt: String? = null,
    var beginTime: String? = null,
    var endTime: String? = null
) : OrderIdBean()
