/*
 * Unpacks the downloaded zip into the SDK temp directory, reads the plan file found there and
 * returns its media as a single DownloadInfo. Before returning, it sets ProgramReporter.totalSize
 * to the sum of the file sizes. This resets the progress base that type 4 reports build on.
 * isFromOss reports false for this downloader.
 */
package nova.android.programtransferservice.internal.downloader

import java.io.File

import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.programtransferservice.internal.ProgramUtil
import nova.android.programtransferservice.internal.bean.DownloadInfo
import nova.android.toolscomponent.ZipUtil

class ZippedProgramDownloader(tag: String) : SimpleProgramDownloader(tag) {
    override fun getDownloadListByPreFile(file: File): List<DownloadInfo> {
        val tempPath = programPath().second
        try {
            ZipUtil.unZipFolder(file.absolutePath, tempPath)
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("unzip failed", e)
        }
        val planFile = File(ProgramUtil.getPlanFileInPath(tempPath))
        val info = getMediasByPlan(planFile)
        // A null result from getMediasByPlan gives an empty list and leaves totalSize unchanged.
        return info?.let {
            ProgramReporter.totalSize = it.fileList.sumOf { file -> file.size }
            listOf(it)
        } ?: emptyList()
    }

    override fun programPath(): Pair<String, String> =
        WorkingDirectory.SDK_PROGRAM_DIR to WorkingDirectory.SDK_PROGRAM_TEMP_DIR

    override fun isFromOss(): Boolean = false
}
