package nova.android.runninglogservice.external.bean

/**
 * 外部打日志开关bean
 * @property url String zip压缩包路径
 */
data class RunningLogDataSdkBean(
        val url:String
)
