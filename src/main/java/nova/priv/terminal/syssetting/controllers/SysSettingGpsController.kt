/*
 * Switches location on or off for the user that runs this process, through the LocationManager
 * taken from the application context.
 */
package nova.priv.terminal.syssetting.controllers

import android.content.Context
import android.location.LocationManager
import android.os.Process
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.ResponseResult

internal class SysSettingGpsController {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("SysSettingGpsController")

    fun setGpsEnable(enable: Boolean): ResponseResult {
        logger.info("try to ${if (enable) "en" else "dis"}able gps")
        // SDK 35 form of Settings.Secure.setLocationProviderEnabled(resolver, GPS_PROVIDER, enable):
        // the providers follow the location switch
        (BaseApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                .setLocationEnabledForUser(enable, Process.myUserHandle())
        // Success is returned unconditionally: the resulting location state is not read back, and
        // an exception thrown by the call propagates to the caller.
        return ResponseResult.success()
    }

}
