package nova.android.systeminfocomponent.internal.bean

/**
 * 系统内核引导信息
 */
internal data class SystemKernelInfo(
    val sn:String,
    val modelId:Int,
    val apSSidSuffix:String,
    val secretKey:String,
    val productionTime:String,
    // mac地址
    val mac:String)
