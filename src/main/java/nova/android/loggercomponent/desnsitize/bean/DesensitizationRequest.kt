package nova.android.loggercomponent.desnsitize.bean

/**
 * @Description 脱敏请求参数
 *
 */
data class DesensitizationRequest(
    // 日志标签
    val commandTag: String,
    // 请求特证
    val requestType: Int,
    // 命令字
    val commandType: Int,
    // 替换类型
    val desensitizationActions:Set<ReplaceTarget>)
