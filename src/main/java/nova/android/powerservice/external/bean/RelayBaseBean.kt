package nova.android.powerservice.external.bean

/**
 * @Description 继电器状态类
 */
open class RelayBaseBean<T>(
    val portIndex: Byte,
    var deviceIndex: Short,
    val data: List<T>?
)
