package nova.android.brightnesscontroller.bean

import nova.android.commonlibrary.bean.Source

/**
 * Description: 亮度工作模式
 */
data class ModeInfo(val mode: String?, val type: String = "SCREEN_BRIGHTNESS", val source: Source? = null)
