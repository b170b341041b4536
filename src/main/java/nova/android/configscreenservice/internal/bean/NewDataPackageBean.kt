package nova.android.configscreenservice.internal.bean

/**
 * 新格式升级包（Config.xml）：包信息、开始前命令、各文件及其命令、结束命令
 */
class NewDataPackageBean {
    @JvmField
    var bigMarker: String? = null

    @JvmField
    var deviceTypes: String? = null

    @JvmField
    var moduleID = 0

    @JvmField
    var version: String? = null

    @JvmField
    var isSupportFromScratch = false

    @JvmField
    var stepType = 0

    @JvmField
    var createPackageTime: String? = null

    /**
     * beforeStartCmd goes out before any file and endSendCmd after the last; either may be null.
     */
    @JvmField
    var beforeStartCmd: SendCmdBean? = null

    @JvmField
    var endSendCmd: SendCmdBean? = null

    @JvmField
    var fileInfo: MutableList<FileInfoBean>? = null

    /**
     * Holds only a command list, and is used for both the before-start and end steps.
     */
    class SendCmdBean {
        @JvmField
        var commandConfig: MutableList<CommandConfigBean>? = null
    }

    class FileInfoBean {
        @JvmField
        var isSupportBroadcast = false

        @JvmField
        var isMCUFile = false

        @JvmField
        var fileLabel: String? = null

        @JvmField
        var version: String? = null

        @JvmField
        var remark: String? = null

        @JvmField
        var address = 0

        @JvmField
        var fileName: String? = null

        @JvmField
        var extendNum = 0

        @JvmField
        var isFileAddrNoIncrease = false

        /**
         * These commands belong to this file alone, separate from the package-wide before and end
         * commands.
         */
        @JvmField
        var commandConfig: MutableList<CommandConfigBean>? = null
    }
}
