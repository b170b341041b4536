/*
 * Defines the contract for every downloader kind: querying download state, reporting the (program,
 * temp) directory pair, and starting or stopping a program download.
 */
package nova.android.programtransferservice.internal.downloader

import kotlin.Pair
import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaAlreadyDoneException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.programtransferservice.external.bean.ProgramInfo

interface ProgramDownloader {
    fun isDownloading(): Boolean
    fun getDownloadingMedias(): List<String>
    fun programPath(): Pair<String, String>

    @Throws(
        NovaInvalidParamsException::class,
        NovaAlreadyDoneException::class
    )
    fun startDownload(program: ProgramInfo, listener: ResultCallBack<ProgramInfo>? = null)

    /**
     * The program argument may be null and defaults to null.
     */
    fun stopDownload(program: ProgramInfo? = null)
}
