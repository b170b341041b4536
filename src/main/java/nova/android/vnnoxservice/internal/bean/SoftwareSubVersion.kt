package nova.android.vnnoxservice.internal.bean

/**
 * Vnnox 软件子版本信息
 *
 * @param screenServiceVersion 屏幕服务的版本
 * @param playerVersion 播放器的版本
 * @param hwServiceVersion 硬件服务的版本
 */
data class SoftwareSubVersion(val screenServiceVersion: String, val playerVersion: String, val hwServiceVersion: String)
