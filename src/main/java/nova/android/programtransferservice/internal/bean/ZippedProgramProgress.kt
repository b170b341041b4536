/*
 * Snapshot of a zipped program's transfer: file info, status constant, progress, error code and
 * timestamp.
 */
package nova.android.programtransferservice.internal.bean

import androidx.annotation.IntDef
import nova.android.toolscomponent.TimeUtil

/**
 * updateTime defaults to TimeUtil.getElapsedRealtime(), evaluated at each construction, so every
 * instance records its own creation time.
 */
class ZippedProgramProgress(val fileInfo: String, @DownloadStatus val downloadStatus: Int, val progress: Int = 0, val errorInfo: Short = 0, val updateTime: Long = TimeUtil.getElapsedRealtime()) {

    companion object {
        const val downloadSuccess = 1
        const val downloadFailed = 2
        const val downloading = 3
    }

    /**
     * Restricts annotated parameters to the three status constants at lint time only, since
     * retention is source.
     */
    @IntDef(downloadSuccess, downloadFailed, downloading)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class DownloadStatus
}
