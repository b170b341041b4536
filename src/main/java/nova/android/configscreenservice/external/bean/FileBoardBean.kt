package nova.android.configscreenservice.external.bean

/**
 * 接收卡及其升级包路径
 */
class FileBoardBean : BoardBean() {
    /**
     * Starts null; the card's position comes from BoardBean.
     */
    @JvmField
    var filePath: String? = null
}
