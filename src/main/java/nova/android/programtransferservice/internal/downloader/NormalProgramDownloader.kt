/*
 * Sets up the component-based downloader with fixed working directories. The download list comes
 * from the shared pre-file helper, and programPath pairs the cloud program directory with the
 * cloud temp directory.
 */
package nova.android.programtransferservice.internal.downloader

import java.io.File
import kotlin.Pair
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.programtransferservice.internal.bean.DownloadInfo

class NormalProgramDownloader(tag: String) : ComponentsProgramDownloader(tag) {

    override fun getDownloadListByPreFile(file: File): List<DownloadInfo> {
        return getCommonDownloadListByPreFile(file)
    }

    /**
     * The element order is (program directory, temp directory), as in the other downloaders.
     */
    override fun programPath(): Pair<String, String> {
        return Pair(WorkingDirectory.CLOUD_PROGRAM_DIR, WorkingDirectory.CLOUD_TEMP_DIR)
    }
}
