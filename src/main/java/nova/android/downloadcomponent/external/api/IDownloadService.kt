/*
 * Declares the download operations a provider supplies: starting a file download that reports to a
 * listener, and removing downloads by URL.
 */
package nova.android.downloadcomponent.external.api

import nova.android.moduleapi.IProvider
import nova.android.uploaddownloadlibrary.download.NvDownloadFileListener

interface IDownloadService : IProvider {
    /**
     * refreshTime defaults to 1000 * 5 = 5000, and fileSignature defaults to true.
     */
    fun downloadFile(
        url: String,
        folder: String,
        fileName: String,
        listener: NvDownloadFileListener,
        fileSignature: Boolean = true,
        refreshTime: Long = 1000 * 5
    )

    fun removeDownload(url: String? = null)
}
