package nova.android.configscreenservice.external.bean

/**
 * 接收卡文件名（接收卡文件目录下）
 */
class ReceiveCardBean(@JvmField var fileName: String) {

    fun getFileName(): String = fileName

    fun setFileName(fileName: String) {
        this.fileName = fileName
    }
}
