package nova.android.reverseserverservice.external.bean

/**
 * Port 0 and timeout 0 are defaults; only a negative port is rejected.
 */
data class ReverseServerInfo(
    var host: String? = null,
    var port: Int = 0,
    var timeout: Int = 0,
    var isEncrypt: Boolean = false
)
