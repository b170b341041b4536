/*
 * Groups download files under one program type constant. The file list is a synchronized list, so
 * addFile and addFiles can be called from several threads. The volatile isDownloaded flag marks
 * the whole group, apart from each file's own flag.
 */
package nova.android.programtransferservice.internal.bean

import androidx.annotation.IntDef
import java.util.Collections

class DownloadInfo(@DownloadProgramType var fileType: Int, file: DownloadFile? = null) {

    /**
     * Delegates with no single file, so the list starts empty before the given files are appended.
     */
    constructor(@DownloadProgramType fileType: Int, files: MutableList<DownloadFile>) : this(fileType) {
        addFiles(files)
    }

    companion object {
        const val programReceived = 0x01 // 加载电子节目表
        const val programComponents = 0x02 // 加载components
        const val programPreFile = 0x03 // 加载电子节目表前的一些资源
        const val programOtherJson = 0x04 // 加载其他json文件
        const val programMedia = 0x05 // 加载媒体文件
        const val programThumbnail = 0x06 // 加载媒体缩略图
        const val programCheckError = 0x07 // md5校验失败
    }

    /**
     * Lint checks annotated parameters against these seven constants only at compile time, since
     * retention is source.
     */
    @Target(AnnotationTarget.VALUE_PARAMETER)
    @IntDef(programReceived, programComponents, programPreFile, programOtherJson, programMedia, programThumbnail,programCheckError)
    @Retention(AnnotationRetention.SOURCE)
    annotation class DownloadProgramType

    @Target(AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class DownloadProgramStatus

    @Volatile
    var isDownloaded: Boolean = false

    /**
     * The optional constructor file goes into the backing list before it is wrapped. Iterating
     * fileList still needs a manual synchronized block on it, as with any
     * Collections.synchronizedList.
     */
    val fileList = Collections.synchronizedList(mutableListOf<DownloadFile>().also {
        file?.let { dFile->it.add(dFile) }
    })

    fun addFile(fileInfo: DownloadFile) {
        fileList.add(fileInfo)
    }

    fun addFiles(files: MutableList<DownloadFile>) {
        fileList.addAll(files)
    }
}
