package nova.android.powerservice.external.bean

/**
 * @Description 继电器状态类
 */
class RelayStatuses(
    portIndex: Byte,
    deviceIndex: Short,
    data: List<RelayInfo>?
) : RelayBaseBean<RelayInfo>(portIndex, deviceIndex, data)
