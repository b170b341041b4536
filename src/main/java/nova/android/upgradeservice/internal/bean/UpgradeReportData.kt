/*
 * Immutable summary of one finished upgrade.
 */
package nova.android.upgradeservice.internal.bean

import nova.android.commonlibrary.bean.Source

/**
 * endTime minus startTime gives the duration, for example 4000 minus 1000 is 3000.
 */
class UpgradeReportData(
    val version: String,
    val result: Boolean,
    val upgradeType: String,
    val md5: String,
    val startTime: Long,
    val endTime: Long,
    val source: Source?,
    val orderId: Long
)
