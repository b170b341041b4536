package nova.android.vnnoxservice.internal.bean

/**
 * Vnnox 机器版本综合信息
 * @param platform 平台名
 * @param productName 硬件机器名
 * @param osVersionNumber 软件版本号
 * @param osVersion 软件版本
 * @param fpgaVersion 硬件版本信息
 * @param softwareMainVersion 软件主版本信息
 * @param softwareSubVersion 软件子版本信息
 * @param pcbVersion 硬件主板版本信息
 * @param platformSystem 平台操作系统
 */
data class VnnoxVersionInfo(
    var platform: String = "",
    var productName: String = "",
    var osVersionNumber: String = "",
    var osVersion: String = "",
    var fpgaVersion: String = "",
    var softwareMainVersion: String = "",
    var softwareSubVersion: SoftwareSubVersion? = null,
    var pcbVersion: String = "",
    var platformSystem: String = "Android",
) {
    /**
     * Strings are quoted so empty fields show as '' and stay visible; softwareSubVersion is left
     * unquoted and prints through its own data class toString, or as null when it was never set.
     */
    override fun toString(): String {
        return "VnnoxVersionInfo(platform='$platform', productName='$productName', osVersionNumber='$osVersionNumber', " +
            "osVersion='$osVersion', fpgaVersion='$fpgaVersion', softwareMainVersion='$softwareMainVersion', " +
            "softwareSubVersion=$softwareSubVersion, pcbVersion='$pcbVersion', platformSystem='$platformSystem')"
    }
}
