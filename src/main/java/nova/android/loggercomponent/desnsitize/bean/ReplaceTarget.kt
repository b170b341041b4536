package nova.android.loggercomponent.desnsitize.bean

/**
 * @Description 脱敏替换项
 *
 */
data class ReplaceTarget(
    // 替换的正则：执行替换的正则表达式
    val regex: Regex,
    // 需要替换string，空代表直接替换成regex中的字符串
    val handler: ((String)->String)? = null,
)
