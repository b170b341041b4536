package nova.android.systeminfocomponent.internal.bean

/**
 * 产测信息bean
 */
internal data class ProductInfoBean(
    // 产品名称
    val productName : String?,

    val modelId : Int,
    // 硬件生产厂商
    val manufacturer : String?,
    // 主板代号
    val board : String?,
    // 硬件代号
    val hardware : String?,

    val device : String?,
    // OTA版本
    val osVersion : String?,
    // android版本
    val release : String?,
    // 区域代码
    val region : String?,
    // 别名
    val tags : String?
    )
