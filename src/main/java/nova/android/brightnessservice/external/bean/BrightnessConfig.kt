/*
 * Holds one brightness configuration with auto-brightness settings, per-day configs and display
 * id; only timeStamp is required and mutable.
 */
package nova.android.brightnessservice.external.bean

class BrightnessConfig(
    var timeStamp: Long,
    val enable: Boolean = false,
    val AutoBrightSetting: AutoBrightSetting? = null,
    val OneDayConfigList: List<OneSmartBrightEasyConfig>? = null,
    val IsSupportAutoBrightness: Boolean = false,
    val DisplayUDID: String? = null
)
