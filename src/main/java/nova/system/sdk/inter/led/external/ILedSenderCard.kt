/*
 * Declares the sender-card operations of the LED control layer: input and audio selection,
 * per-port link status, device model lookup and an FPGA-ready check. Every method declares the
 * same four exceptions, including NovaInvalidParamsException, so bad arguments surface as
 * exceptions while the setters also report a Boolean.
 */
package nova.system.sdk.inter.led.external

import android.os.RemoteException
import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.exception.NovaTimeoutException

/**
 *  通用协议接口类
 *
 *  发送卡接口
 *
 */
interface ILedSenderCard {

  /**
   * HDMI切换
   *
   */
  @Throws(
      NovaTimeoutException::class,
      NovaNullException::class,
      RemoteException::class,
      NovaInvalidParamsException::class
  )
  /**
   * The integer selects the video input; the valid values depend on the implementation, which may
   * reject others with NovaInvalidParamsException.
   */
  fun dviSelect(dvi: Int): Boolean

  /**
   * 查询发送卡网口连接状态
   *
   */
  @Throws(
      NovaTimeoutException::class,
      NovaNullException::class,
      RemoteException::class,
      NovaInvalidParamsException::class
  )
  /**
   * portIndex chooses the network port, and the same index addresses that port in
   * setPortLinkStatus.
   */
  fun getPortLinkStatus(portIndex: Int): Int

  /**
   * 设置发送卡网口连接状态
   *
   */
  @Throws(
      NovaTimeoutException::class,
      NovaNullException::class,
      RemoteException::class,
      NovaInvalidParamsException::class
  )
  fun setPortLinkStatus(portIndex: Int, status: Int): Boolean

  /**
   * 获取设备模型ID
   *
   */
  @Throws(
      NovaTimeoutException::class,
      NovaNullException::class,
      RemoteException::class,
      NovaInvalidParamsException::class
  )
  fun getDeviceModelId(): Int

  /**
   * 查询 FPGA 初始化是否完成 true 完成 false未完成
   *
   */
  @Throws(
      NovaTimeoutException::class,
      NovaNullException::class,
      RemoteException::class,
      NovaInvalidParamsException::class
  )
  fun isFpgaInitFinish(): Boolean

  /**
   * 发送卡音频选择
   *
   */
  @Throws(
      NovaTimeoutException::class,
      NovaNullException::class,
      RemoteException::class,
      NovaInvalidParamsException::class
  )
  fun setAudio(audio: Int): Boolean
}
