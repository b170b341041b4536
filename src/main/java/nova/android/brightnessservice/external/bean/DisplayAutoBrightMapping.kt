package nova.android.brightnessservice.external.bean

/**
 * 亮度映射 EnvironmentBright 环境光强 DisplayBright 屏幕亮度
 */
data class DisplayAutoBrightMapping(val EnvironmentBright: Float, val DisplayBright: Float)
