/*
 * Runs the component sync before the pre-file step and passes on
 * ComponentsManager.downloadComponents' result; the manager is created on first use.
 */
package nova.android.programtransferservice.internal.downloader

abstract class ComponentsProgramDownloader(tag: String) : BaseProgramDownloader(tag) {
    private val componentsManager by lazy {
        ComponentsManager()
    }

    override suspend fun beforeDownloadPreFile(): Boolean {
        return componentsManager.downloadComponents()
    }
}
