/*
 * Builds its download list with the shared pre-file parsing. Programs go in the cloud spots
 * directory, and the spots temp directory is the second path.
 */
package nova.android.programtransferservice.internal.downloader

import java.io.File

import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.programtransferservice.internal.bean.DownloadInfo

class SpotsProgramDownloader(tag: String) : SimpleProgramDownloader(tag) {
    override fun getDownloadListByPreFile(file: File): List<DownloadInfo> {
        return getCommonDownloadListByPreFile(file)
    }

    override fun programPath(): Pair<String, String> =
        WorkingDirectory.CLOUD_PROGRAM_SPOTS_DIR to
                WorkingDirectory.CLOUD_TEMP_SPOTS_DIR

}
