package nova.android.systeminfocomponent.internal.bean

/**
 * 生产信息实体
 */
internal data class ProductionInfo(
    val productInfo: ProductInfoBean?,
    val config: ProductConfig?

)
