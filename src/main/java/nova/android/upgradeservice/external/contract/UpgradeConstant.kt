/*
 * Holds shared integer codes: an SDK platform type, a default progress of zero and four download
 * status report values.
 */
package nova.android.upgradeservice.external.contract

object UpgradeConstant {
    const val PLATFORM_TYPE_SDK = 1

    const val progressDefault = 0

    const val downloadStatusReportSuccess = 1

    const val downloadStatusReportDefault = 2

    const val downloadStatusReportDownloading = 3

    const val downloadStatusReportUpgradeSuccess = 4
}
