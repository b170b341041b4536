/*
 * Downloader base whose pre-file step always succeeds without doing anything.
 */
package nova.android.programtransferservice.internal.downloader

abstract class SimpleProgramDownloader(tag: String) : BaseProgramDownloader(tag) {
    override suspend fun beforeDownloadPreFile(): Boolean = true
}
