/*
 * Declares a deprecated LED contract for reading and setting the screen's on/off state and
 * brightness, with the two state codes kept as companion constants; ILedReceiverCard declares the
 * same four methods.
 */
package nova.system.sdk.inter.led.external

import android.os.RemoteException
import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.exception.NovaTimeoutException

/**
 *  自定义口
 *
 */
@Deprecated(
    message = "废弃,自定义接口使用具体的发送卡，接收卡接口类"
)
interface ILedCustom {

  /**
   * 获取屏幕状态
   *
   */
  @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class)
  fun getScreenStatus(): Int

  /**
   * 设置屏幕状态
   * screen_close = 0xFF
   * screen_open  = 0
   */
  @Throws(
      NovaTimeoutException::class,
      NovaNullException::class,
      RemoteException::class,
      NovaInvalidParamsException::class
  )
  /**
   * Unlike the other three methods, this one lists NovaInvalidParamsException, so a status other
   * than the two codes may be refused.
   */
  fun setScreenStatus(status: Int)

  /**
   * 获取亮度
   *
   */
  @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class)
  fun getBrightness(): Int

  /**
   * 设置亮度
   *
   */
  @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class)
  fun setBrightness(brightness: Int): Boolean

  /**
   * SCREEN_CLOSE is 0xFF, which is 255 as an Int.
   */
  companion object {
    /**
     * 关屏状态
     *
     */
    const val SCREEN_CLOSE = 0xFF

    /**
     * 开屏状态
     *
     */
    const val SCREEN_OPEN = 0
  }
}
