/*
 * Supplies the LCD screen resolution by combining a saved value, a per-product default and the
 * size reported by the display. Each getter first reads the preference store, falling back to the
 * product's entry in the table or to 1920x1080. On devices matched as LCD, it then asks the
 * display for system source 0. When that source reports a nonzero size that differs from the
 * stored one, the getter saves the reported size and returns it. NRouter injection in init
 * supplies both dependencies.
 */
package nova.android.softspacecomponent.internal.impl

import android.content.Context
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.softspacecomponent.external.api.ILcdScreenApi
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.system.sdk.inter.vndk.VndkManager

class LcdScreenApiImpl : ILcdScreenApi {

    lateinit var systemKernel: ISystemKernelInfoApi

    private val logger = LoggerManager.getRunningLogger("LcdScreenApiImpl")


    lateinit var mDb: ISharedPreference

    init {
        NRouter.getInstance().inject(this)
    }

    override fun getLcdScreenWidth(): Int {
        val width = mDb.getInt(LCD_WIDTH, lcdDefaultResolution[systemKernel.productName]?.first
                ?: DEFAULT_WIDTH)
        logger.info("getLcdScreenWidth: width = $width")
        try {
            if (ConfigurationManager.isDeviceMatch(DeviceType.LCD)) {
                // With no system source, the stored or default width stands.
                val systemSource = VndkManager.getDisplay().getSystemSource(0) ?: return width
                // For example, a stored 1920 with a reported 3840 saves and returns 3840, while a
                // reported 0 keeps 1920.
                if (systemSource.width == 0 || width == systemSource.width) return width // 没有系统提供默认值

                setLcdScreenWidth(systemSource.width)
                logger.info("getLcdScreenWidth: new width = ${systemSource.width}")
                return systemSource.width
            }
        } catch (e: Exception) {
            logger.error("getLcdScreenWidth: ", e)
        }
        return width
    }

    override fun getLcdScreenHeight(): Int {
        var height = mDb.getInt(LCD_HEIGHT, lcdDefaultResolution[systemKernel.productName]?.second
                ?: DEFAULT_HEIGHT)
        logger.info("getLcdScreenHeight: height = $height")
        try {
            if (ConfigurationManager.isDeviceMatch(DeviceType.LCD)) {
                val systemSource = VndkManager.getDisplay().getSystemSource(0) ?: return height
                // Applies the same rule as the width getter: only a nonzero, differing reported
                // height replaces and saves the stored one.
                if (systemSource.height != 0 && height != systemSource.height) {
                    height = systemSource.height
                    setLcdScreenHeight(height)
                }
                logger.info("getLcdScreenHeight: new height = $height")
                return height
            }
        } catch (e: Exception) {
            logger.error("getLcdScreenHeight: ", e)
        }
        return height
    }

    override fun setLcdScreenWidth(width: Int) {
        mDb.saveInt(LCD_WIDTH, width)
    }

    override fun setLcdScreenHeight(height: Int) {
        mDb.saveInt(LCD_HEIGHT, height)
    }

    /**
     * Left empty because setup is done by injection in init.
     */
    override fun init(context: Context) {
    }

    companion object {

        /**
         * Keyed by product name as reported by the kernel info service; unlisted products use
         * DEFAULT_WIDTH and DEFAULT_HEIGHT.
         */
        private val lcdDefaultResolution = mapOf(
            DeviceType.TC300.device to Pair(1920, 1080),
            DeviceType.LCB2K.device to Pair(1920, 1080),
            DeviceType.LCB4K.device to Pair(3840, 2160)
        )

        private const val DEFAULT_WIDTH = 1920

        private const val DEFAULT_HEIGHT = 1080

        private const val LCD_WIDTH = "lcd_width"

        private const val LCD_HEIGHT = "lcd_height"
    }
}
