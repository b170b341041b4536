package nova.android.configscreenservice.external.bean

/**
 * 接收卡升级进度：第几张卡、该卡的第几个文件及文件发送百分比
 */
class ProcessBean {
    @JvmField
    var totalLists = 0

    /**
     * listIndex counts cards out of totalLists; fileIndex counts files out of totalFiles.
     */
    @JvmField
    var listIndex = 0

    @JvmField
    var portIndex = 0

    @JvmField
    var connectedIndex = 0

    @JvmField
    var totalFiles = 0

    @JvmField
    var fileIndex = 0

    @JvmField
    var fileLabel: String? = null

    @JvmField
    var fileProcess = 0
}
