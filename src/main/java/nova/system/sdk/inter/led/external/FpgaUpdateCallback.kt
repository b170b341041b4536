package nova.system.sdk.inter.led.external

/**
 *  fpga 更新回调监听
 *
 */
interface FpgaUpdateCallback {

  /**
   * 更新完成
   *
   */
  fun updateComplete()
}
