/*
 * Screen power policy on BasePolicyBean with ScreenPowerConditions, adding an action string and
 * defaulting type to SCREEN_POWER.
 */
package nova.android.screenpower.external.bean

import nova.android.commonlibrary.bean.BasePolicyBean
import nova.android.screenpower.external.contract.ScreenPowerContract

class ScreenPowerPolicy(
    enable: Boolean,
    /**
     * 亮灭屏的状态枚举:亮、灭
     */
    val action: String? = "",
    type: String? = ScreenPowerContract.SCREEN_POWER,
): BasePolicyBean<ScreenPowerConditions>(enable, type)
