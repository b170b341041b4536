/*
 * Downloads a file through the shared NvDownloader, optionally first posting the URL to the
 * file-signature endpoint and downloading from the first address it returns. A request error, a
 * null reply or an empty reply each reach the caller's listener as onError with code 0 and the
 * original URL, so the listener sees one error path. removeDownload cancels one task by URL, or
 * every task when given null. vnnoxRequestApi is lateinit and is set by the injection in init, so
 * init has to run before a signed download or reading it throws.
 */
package nova.android.downloadcomponent.internal.impl

import android.content.Context
import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.commonlibrary.ResultListener
import nova.android.downloadcomponent.external.api.IDownloadService
import nova.android.exceptioncomponent.NovaCommonException
import nova.android.moduleapi.NRouter
import nova.android.uploaddownloadlibrary.download.NvDownloadFileListener
import nova.android.uploaddownloadlibrary.download.NvDownloader

class DownloadServiceImpl : IDownloadService {
    companion object {
        const val PATH_FILESIGNATURE = "/Rest/fileSignature"
    }

    /**
     * Read only on the signed-download path; an unsigned download never touches it.
     */
    lateinit var vnnoxRequestApi: VnnoxRequestApi

    override fun downloadFile(
        url: String,
        folder: String,
        fileName: String,
        listener: NvDownloadFileListener,
        fileSignature: Boolean,
        refreshTime: Long
    ) {
        if (fileSignature) {
            vnnoxRequestApi.requestAsync(
                PATH_FILESIGNATURE,
                "post",
                listOf(url),
                object : ResultListener<Array<String>> {
                    override fun onSuccess(data: Array<String>?) {
                        data?.let {
                            // Only the first returned address is used, so for a reply like [a, b]
                            // the file is fetched from a and b is ignored.
                            if (data.isNotEmpty()) {
                                NvDownloader.getInstance().downloadFile(
                                    data.first(),
                                    folder,
                                    fileName,
                                    refreshTime,
                                    listener
                                )
                            } else {
                                listener.onError(0, url, NovaCommonException("size of data is 0."))
                            }
                        } ?: listener.onError(0, url, NovaCommonException("data is null."))
                    }

                    override fun onError(errorCode: Int, errorDetail: String?) {
                        listener.onError(0, url, NovaCommonException(errorDetail))
                    }
                })
        } else {
            NvDownloader.getInstance().downloadFile(url, folder, fileName, refreshTime, listener)
        }
    }

    override fun removeDownload(url: String?) {
        // A non-null URL removes just that task; null falls through the elvis and clears every
        // task.
        url?.let { NvDownloader.getInstance().removeTask(it) } ?: NvDownloader.getInstance()
            .removeAll()
    }

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }
}
