/*
 * Exposes this object as an ISysSettingSpecialInterface binder stub and hands it out wrapped in a
 * Messenger. It implements the interface's setTime call by setting the wall clock through
 * AlarmManager.
 */
package nova.priv.terminal.syssetting.controllers

import android.app.AlarmManager
import android.content.Context
import android.os.Messenger
import android.os.SystemClock

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.ResponseResult
import nova.android.syssettingcomponent.ISysSettingSpecialInterface

class SysSettingSpecialBinderController: ISysSettingSpecialInterface.Stub() {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("SysSettingSpecialBinderController")

    fun getSpecialBinder(): ResponseResult{
        logger.debug("getSpecialBinder: des = ${interfaceDescriptor}")
        // The Messenger carries this stub's own binder, so whoever receives it holds a reference
        // to this object's interface.
        return ResponseResult.success(Messenger(this.asBinder()))
    }


    override fun setTime(time: Long) {
        val startTime = SystemClock.uptimeMillis()
        (BaseApplication.getAppContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager?)?.setTime(time)
        val endTime = SystemClock.uptimeMillis()
        logger.info("timeTracker setTime alarm_diff: ${endTime - startTime}, c_diff:${startTime - time}, startTime:$startTime, endTime:$endTime, time:$time")
    }
}
