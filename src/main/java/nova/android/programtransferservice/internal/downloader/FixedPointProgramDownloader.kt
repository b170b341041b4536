/*
 * Fixed-point variant of the component-aware downloader: it builds its download list with the
 * shared pre-file parser and returns the fixed-point program and temp directories as its path
 * pair.
 */
package nova.android.programtransferservice.internal.downloader

import java.io.File

import kotlin.Pair

import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.programtransferservice.internal.bean.DownloadInfo

internal class FixedPointProgramDownloader(tag: String): ComponentsProgramDownloader(tag) {

    override fun getDownloadListByPreFile(file: File): List<DownloadInfo> {
        return getCommonDownloadListByPreFile(file)
    }

    override fun programPath(): Pair<String, String> {
        return Pair(WorkingDirectory.CLOUD_PROGRAM_FIXED_POINT_DIR, WorkingDirectory.CLOUD_TEMP_FIXED_POINT_DIR)
    }
}
