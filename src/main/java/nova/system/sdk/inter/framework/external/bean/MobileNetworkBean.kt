package nova.system.sdk.inter.framework.external.bean

/**
 * 移动网络配置 和高级配置
 */
data class MobileNetworkBean(
    var basicConfigs: BasicConfigBean? =null,
    var advanced: AdvancedBean? = null
)
