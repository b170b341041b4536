/*
 * Declares the color temperature check screen module and binds it to the
 * activity_color_temperature_check layout through ActivityScope. Its lifecycle hooks only log
 * creation and destruction.
 */
package nova.android.colortemperaturecontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.ActivityScope
import nova.android.moduleapi.BaseModule

/**
 * 色温检查模块
 */
@ActivityScope(
    layoutId = [
        R.layout.activity_color_temperature_check
    ]
)
class ColorTemperatureModule : BaseModule() {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("ColorTemperatureModule")
    override fun onCreate() {
        logger.info("onCreate")
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
