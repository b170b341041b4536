/*
 * Persisted state of an upgrade that is in progress.
 */
package nova.android.upgradeservice.internal.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source

/**
 * orderId goes only to OrderIdBean, and only path, packageType and isDownloading can change after
 * creation.
 */
class UpgradeRecord(
    var path: String,
    val version: String,
    val md5: String,
    var packageType: String,
    val isUpgradeAppAfterOS: Boolean,
    val checkFeasibility: Boolean,
    val startTime: Long,
    var isDownloading: Boolean,
    val source: Source?,
    orderId: Long
) : OrderIdBean(orderId)
