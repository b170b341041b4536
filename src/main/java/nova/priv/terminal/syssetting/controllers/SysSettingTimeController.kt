/*
 * Sets the system wall-clock time and time zone through AlarmManager and returns a ResponseResult
 * for each call.
 */
package nova.priv.terminal.syssetting.controllers

import android.app.AlarmManager
import android.content.Context

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.ResponseResult
import nova.android.toolscomponent.TimeUtil

class SysSettingTimeController {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("SysSettingTimeController")

    fun setTime(time: Long): ResponseResult {

        mLogger.info("setTime: $time(${TimeUtil.covertMillis2String(time)})")

        (BaseApplication.getAppContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager?)?.setTime(time)

        // Logs the clock read back after the set, which shows whether it took effect. Success is
        // returned even when the alarm service was unavailable and nothing was set.
        mLogger.info("set result: ${TimeUtil.covertMillis2String(System.currentTimeMillis())})")

        return ResponseResult.success()
    }

    fun setTimeZone(timeZone: String?): ResponseResult {

        // Null and empty zone IDs both return error code 2 before the alarm service is touched.
        if (timeZone.isNullOrEmpty()){
            return ResponseResult.error(2.toShort(), "timeZone is null")
        }

        mLogger.info("setTimeZone: $timeZone")

        (BaseApplication.getAppContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager?)?.setTimeZone(timeZone)
        return ResponseResult.success()
    }
}
