package nova.android.brightnesscontroller.bean

/**
 * Name: BrightnessPolicyParams
 * Description: 用于封装调用者传入的控制策略参数
 **/
data class BrightnessPolicyParams(var isSupportCompleteCron: Boolean)
