package nova.android.screenpower.external.bean

import nova.android.commonlibrary.bean.BaseConditionBean

/**
 * 触发信息
 */
class ScreenPowerConditions(
    val action: String
): BaseConditionBean()
