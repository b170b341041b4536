package nova.android.configscreenservice.external.bean

/**
 * 一张接收卡的参数备份文件及其 MD5
 */
class ReceiveCardParamFileBean : BoardBean() {
    /**
     * Port and card index come from BoardBean; path and md5 start null.
     */
    var filePath: String? = null
    var md5: String? = null
}
