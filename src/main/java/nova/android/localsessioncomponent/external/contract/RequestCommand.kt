package nova.android.localsessioncomponent.external.contract

/**
 * Action在业务层能够直接处理的也会在此Command类定义
 * 业务层的会议应用等，无法解析的则在各组件内部自行处理
 */

open class RequestCommand {

    /**
     * 指令已按由高到低的优先级依次说明
     * 00-XX      收发端数据交互
     * 01-XX      连接
     * 02-XX      扫描
     * 03-XX      引导/系统
     *            (a)屏控，(b)网络，(c)系统，(d)视频源
     * 04-XX      控制(7A)
     *            (a)伴随(b)控制
     * 0A-XX      设置
     *            (a)系统信息，(b)屏参，(c)校正，(d)亮度，(e)色温，(f)本地用户
     * 00,10-XX   返回值、结果集
     */

    /**
     * what 为 -1 时为 -1，否则由 type、action、what 组合而成
     */
    val command: Int
    val commandTagCommon: String
    val commandTag0x99: String
    val type: Byte
    val action: Byte
    val what: Short
    val taskType: String?

    constructor(type: Byte, action: Byte, what: Short, taskType: String?) {
        this.type = type
        this.action = action
        this.what = what
        this.taskType = taskType
        // Masks stop negative bytes from sign-extending. Example: type 0x0A, action 0x01, what
        // 0x0003 gives 0x0A010003. A type of 0x80 or above makes the result negative.
        this.command = if (what.compareTo(-1) != 0) {
            (((type.toInt() and 0xFF) shl 24) + ((action.toInt() and 0xFF) shl 16)) + (what.toInt() and 0xFFFF)
        } else {
            -1
        }
        // Byte.toString(16) is signed and unpadded, so type 10 prints "a" and byte -1 prints "-1".
        commandTagCommon = "0x${type.toString(16)}-${action.toString(16)}-${what.toString(16)}"
        // A null taskType yields "null-<action>". action prints in signed decimal.
        commandTag0x99 = "$taskType-${action.toInt()}"
    }
}
