package nova.android.loggercomponent.desnsitize.contract

/**
 * Command sets used with request types to choose desensitization targets; values must stay
 * distinct.
 */
object CommandTypes {

    /**
     * 无命令
     */
    const val COMMAND_NONE = 0x00

    /**
     * 通用指令集, 例如不区分 0x20 0x30 指令的内容都是json等场景
     */
    const val COMMAND_COMMON = 0x01

    /**
     * 0X99命令集
     * */
    const val COMMAND_0_X_99 = 0x02

}
