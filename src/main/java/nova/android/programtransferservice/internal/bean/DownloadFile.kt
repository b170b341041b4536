/*
 * Describes one file to download; isDownloaded is volatile, so a write on one thread is seen by
 * readers on others.
 */
package nova.android.programtransferservice.internal.bean

data class DownloadFile(
    var url: String?,
    var md5: String,
    var fileName: String,
    var size: Long = 0,
    var identifier: String? = null,
    @Volatile
    var isDownloaded: Boolean = false,
    var path: String? = null
)
