package nova.system.sdk.inter.extendbusiness.ic.bean

/**
 * status holds IIcServiceOp.LINKED or NOT_LINK.
 */
data class StatusBean(
    val index: Int, //口 或通道索引
    val status: Int //链路状态
)
