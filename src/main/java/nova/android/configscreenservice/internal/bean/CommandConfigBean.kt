package nova.android.configscreenservice.internal.bean

/**
 * 升级包 Config.xml 中的一条命令：名称、是否普通命令、数据（"-" 分隔的十进制字节）、地址和等待时间
 */
class CommandConfigBean {
    @JvmField
    var cmdName: String? = null

    @JvmField
    var isCommonCmd = false

    /**
     * For example, "1-16-255" stands for the three bytes 0x01, 0x10 and 0xFF.
     */
    @JvmField
    var data: String? = null

    @JvmField
    var address = 0

    @JvmField
    var waitTime = 0

    @JvmField
    var timeOut = 0

    @JvmField
    var executeTimes = 0

    @JvmField
    var cmdFromNoneType = 0

    @JvmField
    var specialPackID = 0
}
