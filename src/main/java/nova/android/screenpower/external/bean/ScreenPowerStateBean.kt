/*
 * Screen power bean that carries a state string on the base type.
 */
package nova.android.screenpower.external.bean

class ScreenPowerStateBean(
    /**
     * 亮灭屏的状态枚举:亮、灭
     */
    val state: String
): BaseScreenPower()
