package nova.android.cloudcomponent.external.contract

/**
 * 请求命令
 */
open class RequestCommand(val command: Int, val taskType: String?, val action: Byte) {
    //命令标识
    val commandTag: String
        get() = if (taskType == null || taskType.isEmpty()) command.toString() else (if (command != -1) "$command-" else "") + taskType + "-" + action
}
