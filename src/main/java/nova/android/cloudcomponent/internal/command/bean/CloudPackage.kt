package nova.android.cloudcomponent.internal.command.bean

/**
 * contentType and content are vars, so equals and hashCode can change after construction.
 */
data class CloudPackage<T>(
    val app: String,
    val requestId: Long,
    //操作 Y_* （url）
    val command: Int,
    //参考IoTContentType Java -> Byte
    var contentType: Short,
    /* 参考IoTContentType
    content = body:Any?,
    content = CloudContent(body:Any?, header: Map<String, String>?)
    body, file ->command Y_PRODUCT -> CloudUploadFileEntity
    */
    var content: T
)
