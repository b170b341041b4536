package nova.android.brightnessservice.external.bean

/**
 * OpticalFailureInfo 光敏器件失效配置
 * AutoBrightMappingList 自动亮度映射表
 */
data class AutoBrightSetting(
    val OpticalFailureInfo: OpticalFailureInfo?,
    val AutoBrightMappingList: List<DisplayAutoBrightMapping>?
)
