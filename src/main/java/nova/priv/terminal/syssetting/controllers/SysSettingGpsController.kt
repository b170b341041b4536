package nova.priv.terminal.syssetting.controllers

import android.location.LocationManager
import android.provider.Settings
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.ResponseResult

internal class SysSettingGpsController {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("SysSettingGpsController")

    fun setGpsEnable(enable: Boolean): ResponseResult {
        logger.info("try to ${if (enable) "en" else "dis"}able gps")
        Settings.Secure.setLocationProviderEnabled(
                BaseApplication.getAppContext().contentResolver, LocationManager.GPS_PROVIDER, enable)
        return ResponseResult.success()
    }

}
