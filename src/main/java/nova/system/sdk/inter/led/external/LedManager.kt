package nova.system.sdk.inter.led.external

import nova.system.sdk.inter.led.internal.FpgaImpl
import nova.system.sdk.inter.led.internal.LedCustomImpl
import nova.system.sdk.inter.led.internal.LedFunctionCardImpl
import nova.system.sdk.inter.led.internal.LedReceiverCardImpl
import nova.system.sdk.inter.led.internal.LedSenderCardImpl
import nova.system.sdk.inter.led.internal.LedStandardImpl

/**
 *  LED 管理对象
 *
 */
object LedManager {

  /**
   * 自定义接口（废弃）
   *
   */
  val ledCustom: ILedCustom = LedCustomImpl()

  /**
   * 3代协议
   *
   */
  val ledStandard: ILedStandard = LedStandardImpl()

  /**
   * 发送卡接口
   *
   */
  val ledSenderCard: ILedSenderCard = LedSenderCardImpl()

  /**
   * 接收卡接口
   *
   */
  val ledReceiverCard: ILedReceiverCard = LedReceiverCardImpl()

  /**
   * 功能卡接口
   *
   */
  val ledFunctionCard: ILedFunctionCard = LedFunctionCardImpl()

  /**
   * FPGA 接口
   *
   */
  val fpga: IFpga = FpgaImpl()
}
