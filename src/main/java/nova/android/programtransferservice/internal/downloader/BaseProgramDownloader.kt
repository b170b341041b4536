/*
 * Downloads a program in stages and reports progress and results to the caller's ResultCallBack
 * and to ProgramReporter. The stages are: an optional preparation step, then the plan file (type
 * 3), then the groups that the plan file lists, such as other JSON (4), media (5) and thumbnail
 * (6). startDownload binds the lazily created DownloadTask to the program and enters
 * startDownloadFormList. That method routes to beginDownload, downloadPreFile or downloadFiles,
 * depending on what the task list already holds. Each stage launches a coroutine on the shared
 * pool and stores it in downloadTask.downloadJob, so stopDownload cancels whichever stage is
 * running. downloadProgramFile suspends on the download service's callbacks. Subclasses supply the
 * preparation step and the parsing of the plan file.
 */
package nova.android.programtransferservice.internal.downloader

import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.exceptioncomponent.NovaAlreadyDoneException
import nova.android.exceptioncomponent.NovaCommonException
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaNoSpaceException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.playcomponent.external.bean.programinfo.Planlist
import nova.android.playcomponent.external.util.DiskSpaceManager
import nova.android.programtransferservice.external.bean.ProgramInfo
import nova.android.programtransferservice.internal.ProgramUtil
import nova.android.programtransferservice.internal.bean.DownloadFile
import nova.android.programtransferservice.internal.bean.DownloadInfo
import nova.android.programtransferservice.internal.bean.DownloadTask
import nova.android.programtransferservice.internal.bean.MediaProgressInfo
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.threadpoolcomponent.launch
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.JsonUtil

/**
 * Implements both the downloader and its listener, so the per-file callbacks from
 * downloadProgramFile come back into this class. The tag only selects the logger.
 */
abstract class BaseProgramDownloader(tag: String) : ProgramDownloader,
    ProgramDownloadListener {

    protected val logger: IBaseLogger = LoggerManager.getRunningLogger(tag)
    /**
     * Asset name copied into the target path when a type 6 download fails, so the program still
     * ends up with a thumbnail file.
     */
    internal val defaultCloudThumbnail = "22d2091d54c8602d2e7c27a238fd51ee.png"
    /**
     * A single task object is reused for every program. init and update rebind it instead of
     * replacing it, so a finished or stopped program's state lives here until the next init.
     */
    protected val downloadTask by lazy { DownloadTask(null, null, false) }

    /**
     * Turns the downloaded plan file into the ordered groups to fetch next.
     * getCommonDownloadListByPreFile is a ready-made implementation.
     */
    abstract fun getDownloadListByPreFile(file: File): List<DownloadInfo>
    /**
     * Runs on the pool dispatcher before the plan file is queued. Returning false pauses the task
     * and sends code 7 to the listener.
     */
    abstract suspend fun beforeDownloadPreFile(): Boolean

    override fun startDownload(program: ProgramInfo, listener: ResultCallBack<ProgramInfo>?) {
        val plan = program.plan
        // Both checks throw synchronously, before any task state is touched.
        if (plan.url.isEmpty() || plan.fileName.isEmpty()) {
            throw NovaInvalidParamsException()
        }

        if (program.isSameProgram(downloadTask.programInfo)) {
            /// 如果当前正在进行下载的話，会检测是否在下载，没有下载任务的话，尝试重新下载
            /// 如果已经有下载任务的话，等待文件下载后会通过监听器告诉上层
            if (isDownloading()) {
                logger.info("already downloading")
                // The listener bound earlier stays in place and still receives the completion;
                // only this caller gets the exception.
                throw NovaAlreadyDoneException("already downloading")
            }

            // 当前没有下载的文件，并且需要下载的东西相同，開始下载没下载的文件
            logger.info("retry download ${program.plan.programName}")
            // update keeps the existing download list, so the resume below skips groups already
            // marked downloaded.
            downloadTask.update(program, listener)
            startDownloadFormList(program)
        } else {
            // 上一波下载还没下完，就來了另一个不一样的下载任务
            stopDownload()
            logger.info("start download: ${program.plan.programName}")
            downloadTask.init(program, listener)
            startDownloadFormList(program)
        }
    }

    /**
     * Picks the resume point. An empty list starts from scratch. A list whose first entry is an
     * unfinished type 3 group with files refetches the plan file. Anything else, e.g. [3 done, 4,
     * 5], goes to downloadFiles, which skips finished groups.
     */
    internal fun startDownloadFormList(program: ProgramInfo) {
        // beginDownload re-enters this method after queuing the plan entry, so onStart can run
        // twice for one start; the list is non-empty on the second pass.
        downloadTask.onStart()

        val downloadList = downloadTask.downloadList
        if (downloadList.isNullOrEmpty()) {
            beginDownload(program)
        } else {
            // 如果上一次下载的第一个项目是预下载文件，重新开始下载前置文件
            val firstDownload = downloadList.firstOrNull()
            if (firstDownload != null && !firstDownload.isDownloaded
                && firstDownload.fileType == 3
                && firstDownload.fileList.isNotEmpty()
            ) {
                // Only the first file of the type 3 group is fetched; the plan entry built in
                // beginDownload has exactly one.
                downloadPreFile(program, firstDownload.fileList.first())
            } else {
                downloadFiles(program, downloadList)
            }
        }
    }

    /**
     * A program other than the current one only has its plan URL removed from the service; the
     * task, the job and the listener stay untouched.
     */
    override fun stopDownload(program: ProgramInfo?) {
        // 如果为业务发起的stop，若program与当前下载不相同，直接取消该program的下载即可
        if (program != null && downloadTask.programInfo?.isSameProgram(program) != true) {
            ProgramUtil.downloadService.removeDownload(program.plan.url)
            logger.info("stop download: ${program.plan.url}")
            return
        }

        // Cancelling first makes any pending continuation inactive, so the service callbacks that
        // still arrive return without reporting.
        downloadTask.downloadJob?.cancel()

        val task = downloadTask
        // 移除plan的下载
        task.programInfo?.plan?.url?.let {
            ProgramUtil.downloadService.removeDownload(it)
        }
        // 移除所有未下载完的资源下载
        task.downloadList
            .flatMap { downloadInfo -> downloadInfo.fileList }
            .forEach { file ->
                ProgramUtil.downloadService.removeDownload(file.url)
            }
        // 若是马上开始新的下载任务，需要通知之前的节目已停止下载
        task.listener?.onCallBack(
            task.programInfo,
            6,
            "stopped download: ${task.programInfo?.plan?.programName}",
        )

        logger.info("stop and remove download task ${if (program == null) "" else task.programInfo?.plan?.programName}")
        task.onStop()
    }

    override fun isDownloading(): Boolean = downloadTask.isDownloading

    override fun getDownloadingMedias(): List<String> {
        val downloadInfoList = downloadTask.downloadList
        // Returns every type 5 file name, downloaded or not.
        val mediaList = downloadInfoList.filter { it.fileType == 5 }
        val list = mutableListOf<String>()
        mediaList.forEach { downloadInfo ->
            list.addAll(downloadInfo.fileList.map { it.fileName })
        }
        return list
    }

    private fun beginDownload(program: ProgramInfo) {
        downloadTask.onStart()

        val scope = DefaultPoolExecutor.getInstance()

        downloadTask.downloadJob = scope.launch {
            // 运行前置操作
            val success = withContext(scope.coroutineDispatcher) { beforeDownloadPreFile() }
            if (success) {
                // 拼装plan.json的下载信息
                val plan = program.plan
                // The plan file gets size 0 and identifier "1". Size 0 means it adds nothing to
                // the storage check, and "1" is what the media success report receives for it.
                val preDownloadFile = DownloadFile(plan.url, plan.md5, plan.fileName, 0, "1")
                val preDownloadInfo = DownloadInfo(3, preDownloadFile)
                downloadTask.add(preDownloadInfo)

                // The list now starts with an unfinished type 3 entry, so this call goes to
                // downloadPreFile, which replaces downloadJob with its own coroutine.
                startDownloadFormList(program)
            } else {
                logger.info("before download error, not start download")
                // The paused state lets a later startDownload for the same program get past the
                // isDownloading check and retry.
                downloadTask.onPause()
                downloadTask.listener?.onCallBack(
                    program,
                    7,
                    "before download error"
                )
            }
        }
    }

    private fun downloadPreFile(program: ProgramInfo, downloadFile: DownloadFile) {
        val scope = DefaultPoolExecutor.getInstance()

        downloadTask.downloadJob = scope.launch {
            val file = withContext(scope.coroutineDispatcher) {
                downloadProgramFile(program, 3, downloadFile)
            }
            if (file != null) {
                // Marks type 3 done before parsing, so a retry after a later group fails goes
                // straight to downloadFiles and does not fetch the plan again.
                onDownloadTypeSuccess(program, 3)
                // 该文件表明了下面需要下载的文件
                logger.info("downloaded pre file: ${file.absolutePath}")

                val commonDownloadList = getDownloadListByPreFile(file)
                // The new groups are appended after the type 3 entry, but only they are passed on,
                // so the storage check counts just these files.
                downloadTask.add(commonDownloadList)
                downloadFiles(program, commonDownloadList)
            } else {
                // Each null result from downloadProgramFile has already called onDownloadError,
                // which paused the task and informed the listener; this repeats the pause.
                downloadTask.onPause()
                logger.info("pre file download failed")
            }
        }
    }

    /**
     * Returns true only when the file exists, its name equals fileName, and FileUtils.getMd5
     * equals md5 exactly; every other case returns false.
     */
    protected fun checkDownloadedFileValid(downloadInfo: DownloadFile, file: File): Boolean {
        if (file.exists()) {
            if (downloadInfo.fileName == file.name) {
                val md5 = FileUtils.getMd5(file)

                // 服务端有传递md5过來时，进行匹配，否则不匹配
                if (downloadInfo.md5 != md5) {
                    logger.info("different md5, server: ${downloadInfo.md5}, but checked: $md5")
                }

                return downloadInfo.md5 == md5
            } else {
                logger.info("different file name, server: ${downloadInfo.fileName}, but checked: ${file.name}")
            }
        }
        return false
    }

    override fun onDownloadTypeSuccess(program: ProgramInfo, downloadType: Int) {
        logger.info("downloaded type: $downloadType in ${program.plan.programName}")
        // Every group of that type is marked, in case the list holds more than one.
        downloadTask.downloadList.filter { it.fileType == downloadType }.forEach {
            it.isDownloaded = true
        }
        ProgramReporter.reportProgramDownloadStatus(program, downloadType)
    }

    override fun onDownloadSuccess(
        program: ProgramInfo,
        downloadType: Int,
        downloadInfo: DownloadFile,
        file: File
    ) {
        // Types 3 to 5 are reported. A missing or non-numeric identifier becomes 0; the plan
        // file's "1" becomes 1. Thumbnails (6) are never reported here.
        if (downloadType in 3..5) {
            ProgramReporter.reportMediaDownloadSuccess(
                program.programType,
                downloadInfo.identifier?.toIntOrNull() ?: 0,
                downloadInfo.fileName
            )
        }
    }

    override fun onDownloadProgress(
        program: ProgramInfo,
        downloadType: Int,
        downloadInfo: DownloadFile,
        downloaded: Long,
        total: Long
    ) {
        if (downloadType == 5) {
            ProgramReporter.reportMediaProgress(
                program.programType,
                MediaProgressInfo(
                    downloadInfo.identifier?.toIntOrNull() ?: 0,
                    downloaded,
                    total
                ),
                program.plan.programName
            )
        }
    }

    override fun onDownloadError(
        program: ProgramInfo,
        downloadType: Int,
        downloadInfo: DownloadFile,
        error: Throwable
    ) {
        // Pausing before the callback means isDownloading is already false when the listener runs,
        // so the listener can retry at once. The listener is kept for later retries.
        downloadTask.onPause()
        if (downloadType == 5) {
            ProgramReporter.reportMediaDownloadFailed(
                program.programType,
                *intArrayOf(downloadInfo.identifier?.toIntOrNull() ?: 0)
            )
        }
        downloadTask.listener?.onCallBack(
            program,
            (error as? NovaException)?.errorCode ?: 7,
            error.message
        )
    }

    /**
     * The value is passed as the last argument of every downloadService.downloadFile call.
     */
    protected open fun isFromOss(): Boolean {
        return true
    }

    /**
     * Canonical paths resolve ".." and symlinks. With folder /data/p and name "../x", the target
     * is /data/x, so the result is false. An empty name resolves to the base itself and is also
     * false. Any exception gives false.
     */
    private fun isInsideFolder(folder: String, fileName: String): Boolean {
        return runCatching {
            val base = File(folder).canonicalFile
            val target = File(base, fileName).canonicalFile
            target != base && target.toPath().startsWith(base.toPath())
        }.getOrDefault(false)
    }

    /**
     * Collects seven kinds of entries from the plan into one type 4 group. Each identifier is the
     * index within its own list, so the first display solution and the first playlist are both
     * "0". Every size is 0, so these files do not count toward the storage check.
     */
    protected fun getOtherJsonByPlan(file: File): DownloadInfo? {
        val plan = JsonUtil.parseJsonFromFilePath(file.absolutePath, Planlist::class.java)
        return if (plan != null) {
            val downloadInfo = DownloadInfo(4)
            plan.displaySolutions?.forEachIndexed { index, file ->
                downloadInfo.addFile(
                    DownloadFile(
                        file.url,
                        file.md5,
                        file.fileName,
                        0,
                        index.toString()
                    )
                )
            }
            plan.playRelations?.forEachIndexed { index, file ->
                downloadInfo.addFile(
                    DownloadFile(
                        file.url,
                        file.md5,
                        file.fileName,
                        0,
                        index.toString()
                    )
                )
            }
            plan.playSolutions?.forEachIndexed { index, file ->
                downloadInfo.addFile(
                    DownloadFile(
                        file.url,
                        file.md5,
                        file.fileName,
                        0,
                        index.toString()
                    )
                )
            }
            plan.playlists?.forEachIndexed { index, file ->
                downloadInfo.addFile(
                    DownloadFile(
                        file.url,
                        file.md5,
                        file.fileName,
                        0,
                        index.toString()
                    )
                )
            }
            plan.scheduleConstraints?.forEachIndexed { index, file ->
                downloadInfo.addFile(
                    DownloadFile(
                        file.url,
                        file.md5,
                        file.fileName,
                        0,
                        index.toString()
                    )
                )
            }
            plan.medialists?.forEachIndexed { index, file ->
                downloadInfo.addFile(
                    DownloadFile(
                        file.url,
                        file.md5,
                        file.fileName,
                        0,
                        index.toString()
                    )
                )
            }
            plan.extraInfos?.forEachIndexed { index, file ->
                downloadInfo.addFile(
                    DownloadFile(
                        file.url,
                        file.md5,
                        file.fileName,
                        0,
                        index.toString()
                    )
                )
            }
            // An empty group becomes null, so a plan with none of these lists adds no type 4
            // entry.
            if (downloadInfo.fileList.isEmpty()) null else downloadInfo
        } else {
            null
        }.also {
            if (it == null) {
                logger.info("not found other json in ${file.absolutePath}")
            }
        }
    }

    /**
     * Only this parser checks that the file exists; the others rely on parseJsonFromFilePath.
     */
    protected fun getMediasByPlan(file: File): DownloadInfo? {
        return if (file.exists()) {
            val plan = JsonUtil.parseJsonFromFilePath(file.absolutePath, Planlist::class.java)
            if (plan != null) {
                val downloadInfo = DownloadInfo(5)
                plan.resources?.forEach { media ->

                    // HTML、STREAM_MEDIA、SIMPLE_RSS不需要下载文件
                    if (media.type != "HTML" && media.type != "SIMPLE_RSS" && media.type != "STREAM_MEDIA") {
                        // Media files carry their real size, so they are what the storage check in
                        // downloadFiles measures, and their id becomes the identifier used in
                        // progress reports.
                        downloadInfo.addFile(
                            DownloadFile(
                                url = media.url,
                                md5 = media.md5,
                                fileName = media.fileName,
                                size = media.size,
                                identifier = media.id.toString()
                            )
                        )
                    }
                }
                if (downloadInfo.fileList.isEmpty()) null else downloadInfo
            } else {
                null
            }.also {
                if (it == null) {
                    logger.info("not found medias in ${file.absolutePath}")
                }
            }
        } else {
            null
        }
    }

    protected fun getThumbnailByPlan(file: File): DownloadInfo? {
        val plan = JsonUtil.parseJsonFromFilePath(file.absolutePath, Planlist::class.java)
        return if (plan != null) {
            // At most one file, built with the three-argument DownloadFile constructor.
            val downloadInfo = DownloadInfo(6)
            plan.thumbnail?.let { thumbnail ->
                downloadInfo.addFile(DownloadFile(thumbnail.url, thumbnail.md5, thumbnail.fileName))
            }
            if (downloadInfo.fileList.isEmpty()) null else downloadInfo
        } else {
            null
        }.also {
            if (it == null) {
                logger.info("not found thumbnail in ${file.absolutePath}")
            }
        }
    }

    /**
     * downloadFiles works through groups in list order, so media starts only after every type 4
     * file succeeds, and the thumbnail comes last. The plan file is parsed once per helper.
     */
    protected fun getCommonDownloadListByPreFile(file: File): List<DownloadInfo> {
        val downloadList = mutableListOf<DownloadInfo>()
        getOtherJsonByPlan(file)?.let {
            downloadList.add(it)
        }
        getMediasByPlan(file)?.let {
            downloadList.add(it)
        }
        getThumbnailByPlan(file)?.let {
            downloadList.add(it)
        }
        return downloadList
    }

    internal fun downloadFiles(program: ProgramInfo, list: List<DownloadInfo>) {
        val allDownloadFile = mutableListOf<DownloadFile>()
        list.forEach { downloadInfo ->
            allDownloadFile.addAll(downloadInfo.fileList)
        }
        // Sizes include files already downloaded, so a resumed program is checked against its full
        // size.
        val sizeList = mutableListOf<Long>()
        allDownloadFile.forEach {
            sizeList.add(it.size)
        }
        if (!ProgramUtil.isStorageAvailable(sizeList)) {
            downloadTask.listener?.onCallBack(
                program,
                20,
                "no enough space for ${program.plan.programName}"
            )
            downloadTask.listener = null
            // The program here is the current one, so this takes the full stop path. Because the
            // listener is cleared first, no code 6 follows code 20.
            stopDownload(program)
            return
        }

        val scope = DefaultPoolExecutor.getInstance()

        downloadTask.downloadJob = scope.launch {
            // Groups run one after another inside a single coroutine. A skipped group does not
            // call onDownloadTypeSuccess again.
            list.forEach { downloadInfo ->

                // 已经下载，直接跳过
                if (downloadInfo.isDownloaded || downloadInfo.fileList.all { file -> file.isDownloaded }) {
                    return@forEach
                }

                // 中途下载失败，退出
                val isSuccess = downloadInfo.fileList.all { downloadFile ->

                    // 如果之前下载了，不再重复下载
                    if (downloadFile.isDownloaded) return@all true

                    withContext(scope.coroutineDispatcher) {
                        downloadProgramFile(program, downloadInfo.fileType, downloadFile)
                    } != null
                }

                if (isSuccess) {
                    onDownloadTypeSuccess(program, downloadInfo.fileType)
                } else {
                    logger.info("download type(${downloadInfo.fileType}) failed")
                    logger.info("download program(${program.plan.programName}) failed")
                    // Leaves the task paused, with the listener bound and the list intact, so a
                    // startDownload for the same program resumes from this group.
                    return@launch
                }
            }

            // 下载完，通知上层
            if (program != downloadTask.programInfo || !isActive) {
                logger.info("${program.plan.programName} canceled, not callback")
            } else {
                logger.info("downloaded all: ${program.plan.programName}")
                downloadTask.listener?.onCallBack(program)
                downloadTask.listener = null
                // Runs the full stop path. That cancels this already finishing job, removes the
                // URLs, calls onStop, and sends no code 6, because the listener is null.
                stopDownload(program)
            }
        }
    }

    /**
     * Returns the local file, or null after onDownloadError has run. Callers treat null as failure
     * of the whole group.
     */
    internal suspend fun downloadProgramFile(
        program: ProgramInfo,
        downloadType: Int,
        downloadFile: DownloadFile
    ): File? {
        // 非媒体文件固定下载到节目路径
        val mediaDownloadPath = if (downloadType == 5) {
            // A null or empty path means no media location has room for this size, which is
            // rejected just below.
            ProgramUtil.getMediaDownloadPath(downloadFile.size)
        } else {
            programPath().second
        }

        // 检查外部空间是否有空余空间
        if (downloadType == 5 && mediaDownloadPath.isNullOrEmpty()) {
            logger.info("no enough space for ${downloadFile.fileName}")
            onDownloadError(program, downloadType, downloadFile, NovaNoSpaceException())
            return null
        }

        // 文件名必须位于下载目录之内
        if (!isInsideFolder(mediaDownloadPath.orEmpty(), downloadFile.fileName)) {
            logger.info("invalid file name: ${downloadFile.fileName}")
            onDownloadError(program, downloadType, downloadFile, NovaInvalidParamsException())
            return null
        }

        // 检查文件是否已经存在，并且校验通过
        if (downloadType == 5) {
            // Searches every media path, not just the one chosen above, so a matching copy on
            // another disk is reused. The first match by md5 wins.
            DiskSpaceManager.getMediaPaths().map {
                File(it, downloadFile.fileName)
            }.firstOrNull { file ->
                file.exists() && FileUtils.getMd5(file) == downloadFile.md5
            }?.let { file ->
                logger.info("file ${downloadFile.fileName} already existed, end download")
                onDownloadProgress(program, downloadType, downloadFile, file.length(), file.length())
                onDownloadSuccess(program, downloadType, downloadFile, file)
                return file
            }
        } else {
            // Non-media files are looked for only in the program path.
            File(mediaDownloadPath, downloadFile.fileName).let { file ->
                if (file.exists() && FileUtils.getMd5(file) == downloadFile.md5) {
                    logger.info("file ${downloadFile.fileName} already existed, end download")
                    onDownloadProgress(
                        program,
                        downloadType,
                        downloadFile,
                        file.length(),
                        file.length()
                    )
                    onDownloadSuccess(program, downloadType, downloadFile, file)
                    return file
                }
            }
        }

        // Bridges the callback API into the coroutine. It resumes with the file on success and
        // null on error. When cancelled, the callbacks return without resuming.
        return suspendCancellableCoroutine { continuation ->
            // 开始下载
            logger.info("start download from ${downloadFile.url}")

            ProgramUtil.downloadService.downloadFile(
                downloadFile.url ?: "",
                mediaDownloadPath!!,
                downloadFile.fileName,
                object : DownloadVerifyListener(downloadFile) {
                    override fun onDownloadSuccess(file: File) {
                        // After cancellation nothing is reported, and the continuation is left
                        // alone.
                        if (!continuation.isActive) {
                            logger.info("canceled: ${file.name}")
                            return
                        }

                        // 设置下载结束进度
                        onDownloadProgress(
                            program,
                            downloadType,
                            downloadFile,
                            file.length(),
                            file.length()
                        )

                        // 先内部回调
                        this@BaseProgramDownloader.onDownloadSuccess(
                            program,
                            downloadType,
                            downloadFile,
                            file
                        )

                        // 再返回给外部调用处
                        continuation.resume(file)
                    }

                    override fun onProgress(fileName: String, totalSize: Long, loadedSize: Long) {
                        logger.debug("onProgress($loadedSize/$totalSize)")

                        if (!continuation.isActive) {
                            logger.debug("but canceled: $fileName")
                            return
                        }

                        // 回调下载进度
                        onDownloadProgress(
                            program,
                            downloadType,
                            downloadFile,
                            loadedSize,
                            totalSize
                        )
                    }

                    override fun onError(
                        errorIndex: Int,
                        tag: String?,
                        throwable: Throwable?
                    ) {
                        logger.info("download failed: ${downloadFile.url}, ${throwable?.message}")
                        if (!continuation.isActive) {
                            logger.info("canceled")
                            return
                        }

                        // 如果是缩略图,下载失败使用默认缩略图
                        if (downloadType == 6) {
                            logger.info("use default thumbnail")
                            FileUtils.copyAssetsToDst(
                                BaseApplication.getAppContext(),
                                defaultCloudThumbnail,
                                "$mediaDownloadPath${File.separator}${downloadFile.fileName}"
                            )
                            onDownloadSuccess(File(programPath().second, downloadFile.fileName))
                            return
                        }

                        // Resuming with null makes the waiting loop treat the group as failed.
                        // onDownloadError then pauses the task and sends the error code to the
                        // listener.
                        continuation.resume(null)
                        onDownloadError(
                            program,
                            downloadType,
                            downloadFile,
                            throwable ?: NovaCommonException("unknown error")
                        )
                    }
                },
                isFromOss()
            )
        }
    }
}
