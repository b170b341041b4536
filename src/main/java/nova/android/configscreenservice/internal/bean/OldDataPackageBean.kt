package nova.android.configscreenservice.internal.bean

/**
 * 旧格式升级包（LCTDictionary.xml）：各程序文件名与接收卡型号
 */
class OldDataPackageBean {
    /**
     * All four start null until read from LCTDictionary.xml.
     */
    @JvmField
    var senderMCU: String? = null

    @JvmField
    var senderFPGA: String? = null

    @JvmField
    var scanBoardFPGA: String? = null

    @JvmField
    var scanBoardModel: String? = null
}
