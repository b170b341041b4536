/*
 * Tracks one program download: the program, its result callback, a synchronized list of download
 * groups and the coroutine job that runs it. update swaps the program and listener but keeps the
 * queued list and job. init also replaces the list and clears the job reference. onStart and
 * onPause only toggle the volatile isDownloading flag. onStop also removes the program from
 * ProgramRecorder and clears every field, leaving the task empty until init is called again.
 */
package nova.android.programtransferservice.internal.bean

import java.util.Collections

import kotlinx.coroutines.Job

import nova.android.commonlibrary.ResultCallBack
import nova.android.programtransferservice.external.bean.ProgramInfo
import nova.android.programtransferservice.internal.downloader.ProgramRecorder

class DownloadTask(
    var programInfo: ProgramInfo?,
    var listener: ResultCallBack<ProgramInfo>?,
    @Volatile
    var isDownloading: Boolean = true,
    val downloadList: MutableList<DownloadInfo> = Collections.synchronizedList(mutableListOf())
) {
    var downloadJob: Job? = null
    fun update(program: ProgramInfo, listener: ResultCallBack<ProgramInfo>?) {
        isDownloading = true
        this.programInfo = program
        this.listener = listener
    }

    /**
     * A null list leaves downloadList empty after the clear.
     */
    fun init(program: ProgramInfo, listener: ResultCallBack<ProgramInfo>?, list: MutableList<DownloadInfo>? = null) {
        isDownloading = true
        programInfo = program
        this.listener = listener
        downloadList.clear()
        list?.run {
            downloadList.addAll(this)
        }
        downloadJob = null
    }

    fun add(file: DownloadInfo) {
        downloadList.add(file)
    }

    fun add(files: List<DownloadInfo>) {
        downloadList.addAll(files)
    }

    fun onStart() {
        isDownloading = true
    }

    fun onPause() {
        isDownloading = false
    }

    fun onStop() {
        isDownloading = false
        // The program is removed from ProgramRecorder before programInfo is nulled, because the
        // removal needs that reference.
        programInfo?.run {
            ProgramRecorder.removeProgram(this)
        }
        programInfo = null
        listener = null
        downloadList.clear()
        downloadJob = null
    }
}
