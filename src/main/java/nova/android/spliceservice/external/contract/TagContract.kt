package nova.android.spliceservice.external.contract

/**
 * DPC 通讯协议
 */
object TagContract {
    /**
     * 拼接
     */
    const val SPLICE = 0

    /**
     * 亮度
     */
    const val BRIGHTNESS = 1

    /**
     * 音量
     */
    const val VOICE = 2

    /**
     * 电源
     */
    const val SCREEN_MODE = 3

    /**
     * 视频源
     */
    const val VIDEO_SOURCE = 4

}
