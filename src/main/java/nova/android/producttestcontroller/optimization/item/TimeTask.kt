/*
 * Applies a time zone and a UTC time, both read from the item's JSON parameter, through the
 * framework manager, and records the combined outcome and failure text on the item. A parse
 * failure or any exception marks the item failed, with the exception message as the detail.
 */
package nova.android.producttestcontroller.optimization.item

import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.producttestcontroller.bean.FuncTestItem
import nova.android.producttestcontroller.bean.TimeBean
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil
import nova.system.sdk.inter.framework.external.FrameworkManager

/**
 * @Description:   时间设置
 */
class TimeTask(): IItemTest {

    override fun test(item: FuncTestItem) {
        var result = true
        val sb = StringBuilder()
        try {
            val bean = JsonUtil.fromJson(
                item.para, TimeBean::class.java
            ) ?: throw NovaInvalidParamsException("para is invalid")
            // The time zone is optional; a null or empty value skips this step and leaves result
            // true.
            if (!bean?.timeZone.isNullOrEmpty()) {
                val ret = setTimeZoneId(bean.timeZone!!)
                if (!ret) {
                    sb.append("set time zone failed")
                }
                result = result and ret
            }

            val time = bean.utcTimeMillis
            // This short-circuits: if the time zone step failed, setTimeStamp is not called, and
            // the detail then gets both failure messages.
            result = result && setTimeStamp(time)
            if (!result) sb.append(" set time failed")
        } catch (e:Exception) {
            logger.error("setTime error: ${e.message}", )
            result = false
            sb.append(e.message?: "param invalid")
        }

        item.success = result
        item.detail = sb.toString()
    }


    /**
     *  设置时区
     */
    private fun setTimeZoneId(timezoneId: String):Boolean {
        // Skips the framework call when the zone already matches, so an unchanged zone counts as
        // success.
        if (TimeUtil.getCurrentTimeZoneID() == timezoneId) {
            return true
        }
        logger.info("setTimeZoneId: $timezoneId")
        return FrameworkManager.framework.setSystemZone(timezoneId)

    }

    /**
     *   设置时间
     */
    private fun setTimeStamp(timestamp: Long, time: Long = System.currentTimeMillis()):Boolean {
        logger.info("setTimeStamp: $timestamp currentTime: $time")
        // The current wall-clock time is passed along with the target, and it defaults to the
        // moment of the call.
        return FrameworkManager.framework.setSystemTime(timestamp, time)
    }

    companion object {
        val logger: IBaseLogger = LoggerManager.getRunningLogger("TimeTask")
    }

}
