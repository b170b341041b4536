package nova.android.commonlibrary.bean

/**
 * 文件上传后的返回数据
 */
data class OssData(
    val ossDir: String?
)
