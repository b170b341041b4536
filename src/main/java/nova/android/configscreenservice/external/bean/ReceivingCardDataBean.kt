package nova.android.configscreenservice.external.bean

/**
 * 备份时读取的一段接收卡寄存器：十六进制地址、长度、写回时的命令延迟和读回的数据
 */
class ReceivingCardDataBean {
    /**
     * The address stays a hex string; length and delayTime default to 0.
     */
    var address: String? = null
    var length: Int = 0
    var delayTime: Int = 0
    var responseData: ParamsData? = null
}
