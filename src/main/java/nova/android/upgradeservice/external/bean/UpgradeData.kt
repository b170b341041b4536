/*
 * Wraps an order's upgrade tasks, tracked by OrderIdBean.
 */
package nova.android.upgradeservice.external.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source

/**
 * Calls OrderIdBean's no-argument constructor, and tasks is nullable.
 */
class UpgradeData(
    val type: String?,
    val source: Source?,
    val tasks: List<UpgradeInfo>?
) : OrderIdBean()
