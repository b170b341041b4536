/*
 * Sets up a simple downloader whose save directory can be changed at runtime. programPath derives
 * the temp directory by appending "_TEMP" to the current save path, and isFromOss always returns
 * true.
 */
package nova.android.programtransferservice.internal.downloader

import java.io.File
import kotlin.Pair
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.programtransferservice.internal.bean.DownloadInfo

class PartialUpdateProgramDownloader(tag: String) : SimpleProgramDownloader(tag) {

    private var savePath: String = WorkingDirectory.PARTIAL_UPDATE_PROGRAM_DIR
    override fun getDownloadListByPreFile(file: File): List<DownloadInfo> {
        return getCommonDownloadListByPreFile(file)
    }

    override fun programPath(): Pair<String, String> {
        return Pair(savePath, savePath + "_TEMP")
    }

    /**
     * Later programPath calls use the new value. For example, "/a/b" yields ("/a/b", "/a/b_TEMP").
     */
    fun setPath(path: String) {
        this.savePath = path
    }

    override fun isFromOss(): Boolean {
        return true
    }
}
