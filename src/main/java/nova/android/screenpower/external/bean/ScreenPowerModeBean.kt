/*
 * Screen power bean that carries a mode string on the base type.
 */
package nova.android.screenpower.external.bean

class ScreenPowerModeBean(
    /**
     * 亮灭屏的模式枚举:自动模式、手动模式
     */
    val mode: String
): BaseScreenPower()
