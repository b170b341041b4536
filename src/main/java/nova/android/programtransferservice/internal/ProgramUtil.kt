/*
 * Tracks storage and media usage for program transfers through disk, download and local-business
 * services injected by NRouter. Free-space checks fit pending sizes onto internal storage, less a
 * 100 MiB reserve, and onto USB disks, or choose a disk for a media download. Media lists come
 * from each program's plan JSON. The device-wide scan also counts files that active downloaders
 * are fetching, so callers can see which files are still referenced.
 */
package nova.android.programtransferservice.internal

import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.diskcomponent.external.api.DiskApi
import nova.android.downloadcomponent.external.api.IDownloadService
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.bean.programinfo.Planlist
import nova.android.programtransferservice.external.contract.IProgramInjector
import nova.android.programtransferservice.internal.bean.DownloadFile
import nova.android.programtransferservice.internal.downloader.DownloadVerifyListener
import nova.android.programtransferservice.internal.downloader.ProgramDownloaderFactory
import nova.android.toolscomponent.JsonUtil

object ProgramUtil {
    private val logger = LoggerManager.getRunningLogger("ProgramUtil")
    @Autowired
    lateinit var mDiskApi: DiskApi

    @Autowired
    lateinit var localBusinessApi: ILocalBusinessApi

    @Autowired
    lateinit var downloadService: IDownloadService

    @Autowired
    internal var injector : IProgramInjector? = null

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * Space held back on internal storage: 100 * 1024 * 1024 = 104,857,600 bytes.
     */
    private const val threshold = 100 * 1024 * 1024L

    /**
     * First-fit placement: each size goes whole onto the first space strictly larger than it, and
     * that space is then reduced, so one file is never split across disks. Example: spaces [500,
     * 200] and sizes [300, 250] become [200, 200] after placing 300; then no space exceeds 250, so
     * the result is false.
     */
    fun isStorageAvailable(sizes: List<Long>) : Boolean {
        val spaces = mutableListOf(getInternalStorage())
        // USB disks count by free space, while internal storage counts free space
        // minus the reserve.
        spaces.addAll(mDiskApi.getUDiskInfo().map { it.freeSize })
        logger.debug("spaces: $spaces")
        sizes.forEach { size ->
            val index = spaces.indexOfFirst { s -> s > size }
            if (index == -1) {
                return false
            }
            spaces[index] -= size
        }
        return true
    }

    /**
     * Goes negative when the SD card has less free space than the reserve, so no non-negative size
     * fits there.
     */
    fun getInternalStorage() : Long {
        return mDiskApi.getSdcardInfo().freeSize - threshold
    }

    /**
     * Picks the first disk, in getAllDiskInfo order, whose free space strictly exceeds size; the
     * disk whose name matches the SD card must also keep the reserve. Returns null when none fits.
     */
    fun getMediaDownloadPath(size: Long) : String? {
        val diskList = mDiskApi.getAllDiskInfo()
        val sdcardInfo = mDiskApi.getSdcardInfo()
        val disk = diskList.firstOrNull {
            if (sdcardInfo.name == it.name) it.freeSize - threshold > size else it.freeSize > size
        }
        return disk?.let { mDiskApi.getMediaPath(it.path) }
    }

    
    /**
     * Returns an empty list when the directory is missing. Otherwise it lists resource file names
     * from the plan JSON, skipping blank names and HTML, SIMPLE_RSS and STREAM_MEDIA types, and
     * keeps duplicates.
     */
    fun getMediasByPlan(programDir: String) : List<String> {
        var dir: File? = null
        if (programDir.isNotEmpty()) {
            dir = File(programDir).takeIf { it.exists() && it.isDirectory }
        }
        if (dir == null) {
            return emptyList()
        }
        val planlist = JsonUtil.parseJsonFromFilePath(getPlanFileInPath(programDir), Planlist::class.java)
        val resources = planlist?.resources
        val medias = ArrayList<String>()
        resources?.forEach { resource ->
            if (!resource.fileName.isNullOrEmpty() && resource.type !in listOf("HTML", "SIMPLE_RSS", "STREAM_MEDIA")) {
                medias.add(resource.fileName!!)
            }
        }
        return medias
    }

    
    /**
     * Combines the program's own plan media with those of each direct subdirectory; deeper levels
     * are not scanned, and duplicates are kept.
     */
    fun getUsingMediasInProgram(programDir: String) : List<String> {
        val list = ArrayList<String>()
        list.addAll(getMediasByPlan(programDir))
        val dir = File(programDir).takeIf { it.exists() }
        val dirs = dir?.listFiles()?.filter { it.isDirectory }
        dirs?.forEach { d -> list.addAll(getMediasByPlan(d.absolutePath)) }
        return list
    }

    /**
     * Suspends until the listener reports success, which yields the file, or an error, which
     * yields null; progress is ignored. A null URL returns null without starting a download.
     */
    suspend fun downloadAndVerify(downloadFile: DownloadFile, path: String) : File? {
        if (downloadFile.url == null) {
            return null
        }
        logger.info("start download from ${downloadFile.url}")
        return suspendCoroutine { c ->
            downloadService.downloadFile(downloadFile.url!!, path, downloadFile.fileName, object : DownloadVerifyListener(downloadFile) {
                override fun onDownloadSuccess(file: File) {
                    c.resume(file)
                }

                override fun onProgress(fileName: String?, totalSize: Long, loadedSize: Long) {
                }

                override fun onError(errorIndex: Int, tag: String?, throwable: Throwable?) {
                    c.resume(null)
                }
            })
        }
    }

    /**@Description 获取内部盘使用资源
     **/
    fun getInternalUsingMedias() = getUsingMediasExceptDir()

    /**@Description 获取除了特定目录外其他目录用到的资源
     *@Param [programDirs] 不统计资源使用情况的目录
     **/
    fun getUsingMediasExceptDir(vararg programDirs: String) : List<String> {
        val list = ArrayList<String>()
        val dir = File(WorkingDirectory.PROGRAM_DIR).takeIf { it.exists() }
        val dirs = dir?.listFiles()?.filter { it.isDirectory }
        // Reads PROGRAM_DIR as two levels: each top-level directory holds program directories, and
        // their absolute paths form the set that exclusion is matched against by exact string.
        val deviceFiles = dirs?.flatMap { f -> f.listFiles { file, s -> File(file, s).let { i -> i.exists() && i.isDirectory } }.map { it.absolutePath } }.orEmpty().toMutableSet()
        deviceFiles.removeAll(programDirs.toSet())
        deviceFiles.forEach { program -> list.addAll(getUsingMediasInProgram(program)) }

        //统计下载中的节目
        val downloads = ProgramDownloaderFactory.getAllDownloader().filterNot { d ->
            programDirs.any { i -> i == d.programPath().first }
        }
        // Downloaders whose program path matches an excluded directory are dropped; for the rest,
        // both the media in flight and the media already in their program directory count as used.
        list.addAll(downloads.flatMap { d -> d.getDownloadingMedias() })
        list.addAll(downloads.flatMap { d -> getUsingMediasInProgram(d.programPath().first) })
        return list
    }

    
    fun getPlanFileInPath(programDir: String) : String {
        return try {
            val dir = File(programDir).takeIf { it.exists() && it.isDirectory }
            // Takes the first file named plan*.json, but listFiles has no guaranteed order, so
            // with several matches the choice is unspecified. A missing file or any failure gives
            // an empty path.
            val planFile = dir?.listFiles()?.firstOrNull { it.name.startsWith("plan") && it.extension=="json" }
            val path = planFile?.absolutePath ?: ""
            logger.info("plan file: $path")
            path
        } catch (e: Exception) {
            logger.error("get plan in $programDir error", e)
            ""
        }
    }
}
