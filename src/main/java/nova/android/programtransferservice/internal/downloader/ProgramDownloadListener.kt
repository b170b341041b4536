/*
 * Defines callbacks for per-file download events of a program. Each event carries the program and
 * its download type, and all but onDownloadTypeSuccess also carry the DownloadFile involved.
 */
package nova.android.programtransferservice.internal.downloader

import java.io.File
import nova.android.programtransferservice.external.bean.ProgramInfo
import nova.android.programtransferservice.internal.bean.DownloadFile

interface ProgramDownloadListener {
    fun onDownloadSuccess(
        program: ProgramInfo,
        downloadType: Int,
        downloadInfo: DownloadFile,
        file: File
    )

    fun onDownloadTypeSuccess(
        program: ProgramInfo,
        downloadType: Int
    )

    /**
     * downloaded and total are Longs, so a caller computing a fraction should check for a zero
     * total before dividing.
     */
    fun onDownloadProgress(
        program: ProgramInfo,
        downloadType: Int,
        downloadInfo: DownloadFile,
        downloaded: Long, total: Long
    )

    fun onDownloadError(
        program: ProgramInfo,
        downloadType: Int,
        downloadInfo: DownloadFile,
        error: Throwable
    )
}
