package nova.android.configscreenservice.external.bean

/**
 * 文件地址
 */
class UriBean(private val uri: String) {
    /**
     * Read-only: the uri is fixed when the bean is made.
     */
    fun getUri(): String = uri
}
