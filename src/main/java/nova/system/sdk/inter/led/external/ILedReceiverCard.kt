/*
 * Declares the receiver-card side of LED control: screen on/off state and brightness, each read or
 * written through calls that declare timeout, null and remote exceptions. Its four signatures
 * match ILedCustom, whose SCREEN_CLOSE and SCREEN_OPEN constants hold the values listed for
 * setScreenStatus.
 */
package nova.system.sdk.inter.led.external

import android.os.RemoteException
import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.exception.NovaTimeoutException

/**
 *  通用协议接口类
 *  接收卡功能
 *
 */
interface ILedReceiverCard {

    /**
     * 获取屏幕状态(接收卡)
     *
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class)
    fun getScreenStatus(): Int

    /**
     * 设置屏幕状态(接收卡)
     * screen_close = 0xFF
     * screen_open  = 0
     *
     */
    @Throws(
        NovaTimeoutException::class,
        NovaNullException::class,
        RemoteException::class,
        NovaInvalidParamsException::class
    )
    /**
     * Returns nothing, so failure reaches the caller only through the declared exceptions, unlike
     * setBrightness, which also returns a Boolean.
     */
    fun setScreenStatus(status: Int)

    /**
     * 获取屏幕亮度(接收卡)
     *
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class)
    fun getBrightness(): Int

    /**
     * 设置屏幕亮度(接收卡)
     *
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class)
    fun setBrightness(brightness: Int): Boolean
}
