package nova.android.advanceservice.external.bean

// 服务信息
class ServiceInfo(
    val serviceName: String?,
    val state: Int
)
