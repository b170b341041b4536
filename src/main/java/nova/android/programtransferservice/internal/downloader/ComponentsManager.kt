/*
 * Keeps the on-device plugin components in step with the server manifest. It fetches the manifest,
 * reuses zips whose MD5 matches, downloads the rest, deletes zips no longer listed, re-extracts
 * everything and reports per-file status to the server. The last fully applied manifest is stored
 * in shared preferences under keyPlugin. That manifest is written only after a complete run, and
 * unzipSavedComponents and the stale-zip cleanup read it. Each failure path falls back to
 * extracting the zips the stored manifest lists.
 */
package nova.android.programtransferservice.internal.downloader

import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.programtransferservice.internal.ProgramUtil
import nova.android.programtransferservice.internal.bean.ComponentBean
import nova.android.programtransferservice.internal.bean.ComponentItem
import nova.android.programtransferservice.internal.bean.ComponentReportData
import nova.android.programtransferservice.internal.bean.ComponentStatus
import nova.android.programtransferservice.internal.bean.DownloadFile
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.ZipUtil

internal class ComponentsManager {
    private val logger = LoggerManager.getRunningLogger(TAG)

    @Autowired
    lateinit var requestApi: VnnoxRequestApi

    @Autowired
    lateinit var sp: ISharedPreference

    /**
     * Preference key holding the last applied manifest as JSON.
     */
    private val keyPlugin = "plugin"
    private val componentPath = WorkingDirectory.CLOUD_PLUGIN_DIR
    /**
     * Zips are saved here under the URL's last path segment, and their contents are extracted
     * under unZippedComponentsPath.
     */
    private val zippedComponentsPath = "${componentPath}${File.separator}zip"
    private val unZippedComponentsPath = "${componentPath}${File.separator}plugin"

    init {
        // Fills the @Autowired fields; touching requestApi or sp before this would throw for an
        // uninitialised lateinit.
        NRouter.getInstance().inject(this)
    }

    /**
     * Returns true when every listed component is present, which includes a missing or empty
     * manifest, and returns false as soon as one download fails.
     */
    suspend fun downloadComponents(): Boolean {
        val componentsInfo = getComponentsInfoFromServer()
        val componentsStatusList = mutableListOf<ComponentStatus>()

        // filter out incomplete info
        val downloadFiles = componentsInfo?.modules
            ?.filter { isComplete(it) }
            ?.map {
                // Items already passed isComplete, so the non-null assertions hold; fileName is
                // the URL's last segment, e.g. .../a/b.zip gives b.zip.
                DownloadFile(
                    url = it.url!!,
                    md5 = it.md5!!,
                    fileName = it.url!!.substringAfterLast("/"),
                    size = it.size,
                    path = it.path
                )
            }

        // A failed manifest request resumes with null and also lands here, so the result is true
        // and the previously saved components are re-extracted.
        if (downloadFiles.isNullOrEmpty()) {
            logger.info("no need download components")
            unzipSavedComponents()
            return true
        }

        // filter out existed files, leave the files need to be downloaded
        val needToBeDownloaded = mutableListOf<DownloadFile>()
        downloadFiles.forEach {
            val savedFile = File(zippedComponentsPath, it.fileName)
            // A zip is reused only when its MD5 equals the manifest's; a same-named file with
            // other content is downloaded again, and reused files are recorded with status 1.
            val existed = savedFile.exists() && it.md5 == FileUtils.getMd5(savedFile)
            if (existed) {
                logger.info("file(${savedFile.name}) already existed")
                componentsStatusList.add(ComponentStatus(it.md5, 1))
            }
            if (!existed) {
                needToBeDownloaded.add(it)
            }
        }

        // stops at the first failed download
        val downloadSuccess = needToBeDownloaded.all {
            // all short-circuits: with three pending files and the second failing, the third is
            // never tried and gets no status entry.
            val downloaded = ProgramUtil.downloadAndVerify(it, zippedComponentsPath) != null
            componentsStatusList.add(ComponentStatus(it.md5, if (downloaded) 1 else 0))
            downloaded
        }

        if (!downloadSuccess) {
            logger.info("download components failed")
            // The stored manifest is left untouched, so the previous component set is restored
            // while the partial status list is still reported.
            unzipSavedComponents()
            report(componentsStatusList)
            return false
        }

        // delete saved components which were not in the latest manifest
        val savedComponentsInfo = getSavedComponentsInfo()
        // Set difference of zip names: saved {a.zip, b.zip} minus new {b.zip} deletes only a.zip,
        // and only if that name resolves inside the zip directory.
        savedComponentsInfo?.modules?.let { savedComponentsInfoModules ->
            savedComponentsInfoModules.mapNotNull { getFileNameByUrl(it.url) }.subtract(
                downloadFiles.mapNotNull { getFileNameByUrl(it.url) }
            ).filter { isInside(zippedComponentsPath, it) }.forEach {
                FileUtils.deleteFileOrDirectory(File(zippedComponentsPath, it))
                logger.info("deleted: $zippedComponentsPath/$it")
            }
        }

        // unzip all plugin
        logger.info("delete unzip files")
        // Clears the whole extraction directory so components dropped from the manifest do not
        // linger.
        FileUtils.deleteFileOrDirectory(
            "$componentPath${File.separator}plugin"
        )
        downloadFiles.forEach {
            // Entries whose identifier does not resolve below the extraction directory are skipped
            // rather than extracted.
            if (!isInside(unZippedComponentsPath, "${it.identifier}")) {
                logger.info("invalid component: ${it.fileName}")
                return@forEach
            }
            ZipUtil.unZipFolder(
                "$zippedComponentsPath${File.separator}${it.fileName}",
                "${unZippedComponentsPath}${File.separator}${it.identifier}"
            )
            logger.info("unzipped: ${it.fileName}")
        }

        // Saved only after extraction, so a later failed run falls back to this manifest.
        updateComponentsInfo(componentsInfo)

        report(componentsStatusList)

        return true
    }

    /**
     * Turns the callback API into a suspend call; errors resume with null instead of throwing, so
     * callers see an error and an empty response alike.
     */
    private suspend fun getComponentsInfoFromServer(): ComponentBean? = suspendCoroutine<ComponentBean?> { cont ->
        requestApi.requestAsync(pathGetComponents, "get", null, object : ResultListener<ComponentBean> {
            override fun onSuccess(data: ComponentBean?) {
                cont.resume(data)
            }

            override fun onError(errorCode: Int, errorDetail: String) {
                logger.info("get components info failed: $errorCode, $errorDetail")
                cont.resume(null)
            }
        })
    }

    /**
     * An item counts only if url, md5 and path are non-empty and both the URL's file name and path
     * stay strictly under their directories; a URL ending in a slash gives an empty name and
     * fails.
     */
    private fun isComplete(componentItem: ComponentItem) : Boolean {
        return !componentItem.url.isNullOrEmpty()
                && !componentItem.md5.isNullOrEmpty()
                && !componentItem.path.isNullOrEmpty()
                && isInside(zippedComponentsPath, getFileNameByUrl(componentItem.url)!!)
                && isInside(unZippedComponentsPath, componentItem.path!!)
    }

    /**
     * Compares canonical paths so .. and links are resolved: base /d with child ../x gives /x and
     * is rejected, and an empty child gives /d itself, also rejected.
     */
    private fun isInside(base: String, child: String): Boolean {
        val baseDir = File(base).canonicalFile
        val target = File(base, child).canonicalFile
        return target != baseDir && target.path.startsWith(baseDir.path + File.separator)
    }

    /**
     * Fallback restore: each target folder is emptied before extraction, and zips missing from
     * disk are only logged.
     */
    private fun unzipSavedComponents() {
        val savedComponentsInfo = getSavedComponentsInfo()
        savedComponentsInfo?.modules?.forEach {
            if (isComplete(it)) {
                val savedComponentPath = "$zippedComponentsPath${File.separator}${getFileNameByUrl(it.url)}"
                if (File(savedComponentPath).exists()) {
                    val unZipPath = "$unZippedComponentsPath${File.separator}${it.path}"
                    FileUtils.deleteFilesInDirectory(unZipPath)
                    ZipUtil.unZipFolder(savedComponentPath, unZipPath)
                    logger.info("unzipped: $savedComponentPath")
                } else {
                    logger.info("file not existed: $savedComponentPath")
                }
            } else {
                logger.info("invalid component: ${JsonUtil.toJsonString(it)}")
            }
        } ?: let {
            logger.info("no saved components info")
        }
    }

    /**
     * Fire-and-forget: the outcome is only logged and never changes what downloadComponents
     * returns.
     */
    private fun report(componentsStatus: List<ComponentStatus>) {
        requestApi.requestAsync(pathReport, "post", ComponentReportData(componentsStatus), object : ResultListener<Any> {
            override fun onSuccess(data: Any?) {
                logger.info("report component status success")
            }

            override fun onError(errorCode: Int, errorDetail: String) {
                logger.info("report component status failed: $errorCode, $errorDetail")
            }
        })
    }

    private fun getFileNameByUrl(url: String?) = url?.substringAfterLast("/")

    private fun getSavedComponentsInfo() : ComponentBean? = sp.getJsonBean(keyPlugin, ComponentBean::class.java)

    private fun updateComponentsInfo(components: ComponentBean?) = sp.saveJsonBean(keyPlugin, components)

    companion object {
        private const val TAG = "ComponentsManager"
        private const val pathGetComponents = "/Rest/components"
        private const val pathReport = "/Rest/reportComponent"
    }
}
