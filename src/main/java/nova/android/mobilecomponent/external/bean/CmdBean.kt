package nova.android.mobilecomponent.external.bean

/**
 * 消息体基类（存储指令）
 */
open class CmdBean(
    var command:String? = null
)
