package nova.android.configscreenservice.external.bean

/**
 * 接收卡位置：端口号与该端口上的接收卡序号，-1/-1 表示全部接收卡
 */
open class BoardBean {
    /**
     * Byte and Short bound port to -128..127 and the card index to -32768..32767.
     */
    @JvmField
    var portIndex: Byte = 0

    @JvmField
    var connectedIndex: Short = 0

    override fun toString(): String {
        return "BoardBean(portIndex=$portIndex, connectedIndex=$connectedIndex)"
    }
}
