/*
 * Sets up the simple downloader for preset programs. It reuses the shared pre-file download list
 * and pairs the preset cloud program directory with the preset temp directory, instead of the
 * normal cloud ones.
 */
package nova.android.programtransferservice.internal.downloader

import java.io.File
import kotlin.Pair
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.programtransferservice.internal.bean.DownloadInfo

class PresetProgramDownloader(tag: String) : SimpleProgramDownloader(tag) {

    override fun getDownloadListByPreFile(file: File): List<DownloadInfo> {
        return getCommonDownloadListByPreFile(file)
    }

    override fun programPath(): Pair<String, String> {
        return Pair(WorkingDirectory.CLOUD_PROGRAM_PRESET_DIR, WorkingDirectory.CLOUD_TEMP_PRESET_DIR)
    }
}
