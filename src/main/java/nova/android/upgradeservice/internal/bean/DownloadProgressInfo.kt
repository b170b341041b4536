/*
 * Immutable progress snapshot for one download: amount done, total and status.
 */
package nova.android.upgradeservice.internal.bean

class DownloadProgressInfo(val id: String, val download: Long, val total: Long, val status: Int)
