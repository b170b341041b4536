package nova.android.configscreenservice.external.bean

/**
 *
 * 接收卡驱动板详细信息，
 *
 */
class ReceiveCardInfo : BoardBean() {
    /**
     * 驱动板型号ID
     */
    var modelId = 0
    /**
     * 版本号
     */
    var fpgaVersion: String? = null

    /**
     * 硬件版本信息
     */
    var fpgaHardwareVersionInfo:String? = null

    /**
     * 版本号
     * MCU固件版本
     */
    var  mcuVersion: String? = null

    /**
     * mcu固件硬件版本号信息
     */
    var mcuHardwareVersionInfo:String? = null

    /**
     * 备注信息
     */
    var remarksVersionInfo:String? = null
}
