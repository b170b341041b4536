package nova.android.runninglogservice.external.bean

/**
 * 状态数据
 * @property status Short 状态
 * @property path String? 路径
 * @property errorDiscription String? 失败描述
 */
data class RunningLogSdkReportBean (
    val status:Short,
    val path: String? = null,
    val errorDiscription: String?=null
)
