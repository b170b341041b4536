/*
 * Parameters for a single upgrade request.
 */
package nova.android.upgradeservice.external.bean

import nova.android.commonlibrary.bean.Source

/**
 * Omitting the trailing arguments gives orderId -1, all four flags true and platformType 0;
 * packageType, source, version and orderSource stay mutable.
 */
class UpgradeInfo(
    var packageType: String?,
    var source: String?,
    var isNeedDownload: Boolean,
    val md5: String?,
    var version: String?,
    var orderSource: Source?,
    var orderId: Long = -1L,
    val isUpgradeAppAfterOS: Boolean = true,
    val checkFeasibility: Boolean = true,
    val startupAfterInstalled: Boolean = true,
    val startupAfterBoot: Boolean = true,
    var platformType: Int? = 0
)
