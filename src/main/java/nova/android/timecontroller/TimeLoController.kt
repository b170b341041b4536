/*
 * Serves local time requests. Each method checks the incoming bean, delegates to TimeManager or
 * TimeManager.api, and wraps the outcome in a ResponseResult. A null bean yields invalidJson and a
 * rejected apply yields error. When no NTP or GPS config is stored, a default bean is returned so
 * the result is still a success with a payload.
 */
package nova.android.timecontroller

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.timecontroller.bean.CorrectTimeBean
import nova.android.timecontroller.bean.UseDayLightResponseParam
import nova.android.timeservice.external.bean.GpsConfigBean
import nova.android.timeservice.external.bean.NtpConfigBean
import nova.android.timeservice.external.bean.TimeParam

class TimeLoController {
    fun getTime(data: OrderIdBean?, source: Source, listener: ResponseListener) {
        val start = System.currentTimeMillis()
        val timeParam = TimeManager.getTimeParam()
        // With no bean, orderId becomes -1 in both the response and the cloud report.
        timeParam.orderId = data?.orderId ?: -1
        // The response is delivered before the cloud report, so a slow report does not delay the
        // caller.
        listener.response(ResponseResult.success(timeParam))
        if (source.isFromCloud) {
            TimeManager.api.reportAfterGetTimeZone(start, 0, data?.orderId ?: -1)
        }
    }

    fun setTime(data: TimeParam?, source: Source): ResponseResult {
        return data?.run {
            // A null zone is passed as an empty string. On success the returned params are read
            // again after the change, so they show the applied values.
            if (TimeManager.api.setTimeAndZone(utcTimeMillis, timeZone ?: "", source)) {
                ResponseResult.success(TimeManager.getTimeParam())
            } else ResponseResult.error()
        } ?: ResponseResult.invalidJson()
    }

    fun getDayLight(data: TimeParam?): ResponseResult {
        return data?.run {
            // This return leaves getDayLight itself, not just the run block.
            if (timeZone == null) {
                return ResponseResult.invalidParams()
            }
            val offset = TimeManager.api.getDayLightOffset(timeZone)
            return ResponseResult.success(
                UseDayLightResponseParam(
                    offset > 0, offset / 1000
                )
            )
        } ?: ResponseResult.invalidJson()
    }

    fun setNetTimeConfig(data: CorrectTimeBean?, source: Source): ResponseResult {
        return data?.run {
            if (TimeManager.setTimeConfig(data, source)) {
                ResponseResult.success()
            } else {
                ResponseResult.error()
            }
        } ?: ResponseResult.invalidJson()
    }

    fun getNetTimeConfig(): ResponseResult {
        return ResponseResult.success(TimeManager.getTimeConfig())
    }

    fun getNtpTimeConfig(): ResponseResult {
        var config = TimeManager.api.getNtpConfig()
        if (null == config) {
            config = NtpConfigBean()
        }
        return ResponseResult.success(config)
    }

    fun setNtpTimeConfig(data: NtpConfigBean?, source: Source): ResponseResult {
        return data?.run {
            // A source already in the bean is kept. Only a missing source is filled from the
            // caller's source before saving.
            if (data.source == null) {
                data.source = source
            }
            if (TimeManager.api.setNtpConfig(data, source)) {
                ResponseResult.success()
            } else {
                ResponseResult.error()
            }
        } ?: ResponseResult.invalidJson()
    }

    fun getGpsTimeConfig(): ResponseResult {
        var config = TimeManager.api.getGpsConfig()
        if (null == config) {
            config = GpsConfigBean()
        }
        return ResponseResult.success(config)
    }

    fun setGpsTimeConfig(data: GpsConfigBean?): ResponseResult {
        return data?.run {
            // Unlike NTP, the GPS setter receives no source.
            if (TimeManager.api.setGpsConfig(data)) {
                ResponseResult.success()
            } else {
                ResponseResult.error()
            }
        } ?: ResponseResult.invalidJson()
    }
}
