package nova.android.configscreenservice.external.bean

/**
 * 一种接收卡配置要备份的寄存器列表，由 ReceivingCardSupportConfig.configId 引用
 */
class ReceivingCardDataConfig {
    /**
     * id is the value that configId names; config starts null, not empty.
     */
    var id: Int = 0
    var config: List<ReceivingCardDataBean>? = null
}
