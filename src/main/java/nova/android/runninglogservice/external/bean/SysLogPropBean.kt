package nova.android.runninglogservice.external.bean

import nova.android.diskcomponent.external.bean.DiskInfoBean

/**
 * 日志设定类
 */
data class SysLogPropBean(
    // 日志输出位置
    var basePath: String,
    // 日志输出模式
    var mode: String,
    // 日志输出等级
    var level: String,
    // 日志分块最大数量
    var totalLimitSize: Int,
    // 单个日志分块最大单位
    var singleLimitSize: Int,
    // 可使用路径们
    var availablePaths: List<DiskInfoBean>?
)
