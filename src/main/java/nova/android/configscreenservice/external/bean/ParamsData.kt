package nova.android.configscreenservice.external.bean

/**
 * 从接收卡读回的一段参数数据
 */
class ParamsData {
    /**
     * Starts null, not as an empty array.
     */
    var data: ByteArray? = null
}
