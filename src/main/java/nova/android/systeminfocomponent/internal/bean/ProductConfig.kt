package nova.android.systeminfocomponent.internal.bean

import nova.android.databasecomponent.external.contract.tableinfo.PackageMonitorInfo
import nova.android.systeminfocomponent.external.bean.PortConfigInfo

/**
 * 产品配置信息
 */
internal data class ProductConfig(
    // AP热点名称
    val apSSIDPrefix: String?,
    // AP密码
    val apPassword: String?,
    // 产品用户名
    val userName: String?,
    // 密码
    val password: String?,
    // 产品视频开关
    val videoSwitch: Int,
    // 界面展示的名字
    val displayDevice: String?,
    // 端口配置
    val portConfig: List<PortConfigInfo>?,
    // 监控配置
    val packageMonitor: List<PackageMonitorInfo>?
)
