/*
 * Queues program downloads by program type and hands each one to the downloader that
 * ProgramDownloaderFactory returns for that type. The class is itself the ResultCallBack passed to
 * every downloader.startDownload, so results come back through onCallBack. The shared programs
 * list holds the queued DownloadProgramWrapper entries, and ProgramRecorder mirrors it so that
 * retryDownload(listener) can restart recorded programs. On success the plan is checked through
 * the injector, the new program folder replaces the old one and unused media are deleted. On
 * failure the entry is dropped or a delayed retry is scheduled, and the next queued entry is
 * started. mDiskApi and reportConfig are lateinit and are never assigned in this class, so reading
 * them before they are set throws.
 */
package nova.android.programtransferservice.internal.impl

import android.content.Context
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import nova.android.cloudcomponent.external.api.ReportConfigApi
import nova.android.cloudcomponent.external.bean.PlayerResult
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.diskcomponent.external.api.DiskApi
import nova.android.exceptioncomponent.NovaAlreadyDoneException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.IProvider
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.bean.BasePlayErrorBean
import nova.android.playcomponent.external.bean.PlayErrorBean
import nova.android.playcomponent.external.util.PlayDataUtil
import nova.android.programtransferservice.external.api.IProgramDownloadApi
import nova.android.programtransferservice.external.bean.ProgramInfo
import nova.android.programtransferservice.external.contract.DownloadListener
import nova.android.programtransferservice.external.contract.IProgramInjector
import nova.android.programtransferservice.internal.ProgramUtil
import nova.android.programtransferservice.internal.bean.DownloadProgramWrapper
import nova.android.programtransferservice.internal.bean.ZippedProgramProgress
import nova.android.programtransferservice.internal.downloader.ComponentsProgramDownloader
import nova.android.programtransferservice.internal.downloader.ProgramDownloaderFactory
import nova.android.programtransferservice.internal.downloader.ProgramRecorder
import nova.android.programtransferservice.internal.downloader.ProgramReporter
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.threadpoolcomponent.launch
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.RandomUtil

internal class ProgramDownloadServiceImpl : IProgramDownloadApi, ResultCallBack<ProgramInfo>, IProvider {
    private val logger = LoggerManager.getRunningLogger("ProgramDownloadServiceImpl")

    private val DEFAULT_PLANJSON = "plan.json"

    /**
     * Limit for general failures, checked against the wrapper's retriedTime after it is
     * incremented; the failure that pushes the count above 5 ends the entry with code 0x42 instead
     * of scheduling another retry.
     */
    private val maxRetryTime = 5// retry 5 times

    private val PLAN_NAME = "plan.json"

    /**
     * Ring-like queue of active and waiting downloads. The synchronized wrapper makes only single
     * calls atomic, so iteration and check-then-act sequences below lock on the list object
     * itself.
     */
    private val programs = Collections.synchronizedList(ArrayList<DownloadProgramWrapper>())

    /**
     * Keyed by getProgramTag, which allows at most one scheduled retry per type and md5 pair;
     * whenever a matching entry leaves the queue, its retry is cancelled and the key removed.
     */
    private val retryTasks by lazy { ConcurrentHashMap<String, ScheduleTimerExecutor.AbstractFutureTask>() }

    /**
     * Set only through setLastUpdateProgram and read only by reportCheckError, whose non-spot
     * branch does nothing unless both values are non-null.
     */
    private var lastUpdateProgram: ProgramInfo? = null
    private var lastChannelTag: String? = null

    private val SPOT_ERROR = 80

    lateinit var mDiskApi: DiskApi

    lateinit var reportConfig: ReportConfigApi
    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    override fun setInjector(injector: IProgramInjector) {
        // Stored globally in ProgramUtil; the null-safe calls in this class skip storage reports,
        // spot cancelling and error logs when no injector has been set.
        ProgramUtil.injector = injector
    }

    override fun startDownload(program: ProgramInfo, listener: DownloadListener?, channelTag: String?) {
        val programType = program.programType
        // Only types 0 through 5 pass here, but download still throws if the factory has no
        // downloader for an accepted type.
        if (programType !in 0..5) {
            throw NovaInvalidParamsException("not supported program type: $programType")
        }

        with(program.plan) {
            if (url.isEmpty() || fileName.isEmpty()) {
                throw NovaInvalidParamsException()
            }
        }

        // Compares with isSameProgram rather than equality, so an equivalent request is rejected
        // while its entry is still queued; this check does not hold the list lock.
        if (programs.any { it.programInfo.isSameProgram(program) }) {
            throw NovaAlreadyDoneException("already downloading")
        }

        download(program, true, listener, channelTag)
    }

    override fun retryDownload(listener: DownloadListener?) {
        // Exceptions are caught per program, so a record that is already queued or invalid is
        // logged and the remaining records are still restarted; the channel tag is left null.
        for (program in ProgramRecorder.getProgramRecords()) {
            try {
                startDownload(program, listener)
            } catch (e: Exception) {
            logger.error("retry download(${program.plan.programName}) failed", e)
            }
        }
    }

    /**
     * Removes every matching entry, not just the first, and for each one cancels its retry, drops
     * its record and asks that type's downloader to stop it.
     */
    override fun stopDownload(program: ProgramInfo, channelTag: String?) {
        programs.apply {
            synchronized(this) {
                val iterator = iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.programInfo.isSameProgram(program)) {
                        val programTag = getProgramTag(program)
                        ScheduleTimerExecutor.cancelTask(retryTasks[programTag])
                        retryTasks.remove(programTag)
                        ProgramRecorder.removeProgram(program)
                        ProgramDownloaderFactory.getDownloader(item.programInfo.programType)?.apply {
                            stopDownload(item.programInfo)
                        }
                        iterator.remove()
                    }
                }
            }
        }
    }

    override fun stopAllDownload() {
        // The list is cleared and pending retries are cancelled before the downloaders stop.
        // Callbacks arriving afterwards find no entries.
        ProgramRecorder.removeAll()
        synchronized(programs) {
            retryTasks.values.forEach { ScheduleTimerExecutor.cancelTask(it) }
            retryTasks.clear()
            programs.clear()
        }
        // Runs outside the lock and uses the no-argument stop, so every downloader is told to stop
        // regardless of what was queued.
        ProgramDownloaderFactory.getAllDownloader().forEach {
            it.stopDownload()
        }
    }

    override fun updateComponents(callback: ResultCallBack<Boolean>) {
        // Runs on the pool thread; result stays null when no ComponentsProgramDownloader is
        // registered, and the callback then receives null.
        DefaultPoolExecutor.getInstance().launch {
            var result: Boolean? = null
            ProgramDownloaderFactory.getAllDownloader().find { it is ComponentsProgramDownloader }?.apply {
                    result = (this as ComponentsProgramDownloader).beforeDownloadPreFile()
                }
            callback?.onCallBack(result)
        }
    }

    /**
     * Dispatches on statusCode: 0 is success, 20 and 6 fail without retrying, and every other code
     * counts as a retryable failure. Entries are matched by equality, so a result for an entry
     * that was replaced or removed in the meantime is only logged.
     */
    override fun onCallBack(data: ProgramInfo?, statusCode: Short, errorDetail: String?) {
        if (data == null) {
            logger.error("must callback programDownloadInfo")
            return
        }
        synchronized(programs) {
            val index = programs.indexOfFirst { it.programInfo == data }
            if (index == -1) {
                logger.error("program(${data.programType}) not existed, maybe canceled: ${data.plan.programName}")
            } else {
                val job = programs[index]
                when (statusCode) {
                    0.toShort() -> {
                        logger.info("program download success: ${data.plan.programName}")
                        // first is the live program folder and second is the folder the download
                        // went to, as replaceProgram deletes first and renames second onto it.
                        val pathPair = ProgramDownloaderFactory.getDownloader(data.programType)!!.programPath()
                        job.listener?.apply {
                            beforeReplace(job.programInfo, pathPair.first, pathPair.second)
                        }

                        // A missing index becomes -1; the second argument to checkPlayList is true
                        // for any index of 0 or below.
                        val errorIndex = data?.updatePlayListIndex ?: -1
                        val injector = ProgramUtil.injector
                        val error = injector?.checkPlayList(ProgramUtil.getPlanFileInPath(pathPair.second), errorIndex <= 0)
                        // Only errorType 0 counts as passing; any other value, or a null result
                        // when no injector is set, takes the checkError branch.
                        if (error?.errorType == 0) {
                            // isSupportMultipleProgram returns false for every type, so
                            // replaceProgram and deleteUnusedMedias run after each passing check.
                            if (!isSupportMultipleProgram(data.programType)) {
                                replaceProgram(data.programType)
                            }
                            job.listener?.apply { onDownloadSuccess(data, pathPair.first) }
                            // Clearing the listener stops any later callback from reaching it
                            // through this wrapper.
                            job.listener = null
                            if (!isSupportMultipleProgram(job.programInfo.programType)) {
                                deleteUnusedMedias()
                            }
                        } else {
                            logger.error("program download check error: ${data.plan.programName},errorType:${error?.errorType}")
                            job.listener?.apply { checkError(job.programInfo, error!! ) }
                        }
                        // The entry is removed before downloadNext, so the same index now points
                        // to the following entry. With [A,B,C], A at 0 finishing leaves [B,C] and
                        // starts B. C at 2 finishing leaves size 2, and 2 rem 2 wraps to A.
                        removeDownload(job.programInfo)
                        // For type 4, success is reported with state 1 and progress 100;
                        // onDownloadFailed reports state 2 with progress 0.
                        if (job.programInfo.programType == 4) {
                            ProgramReporter.reportSDKDownloadStatus(
                                ZippedProgramProgress(
                                    job.programInfo.plan.programName,
                                    1,
                                    100,
                                    statusCode
                                )
                            )
                        }

                        downloadNext(index)
                    }
                    20.toShort(), 6.toShort() -> {

                        onDownloadFailed(statusCode, errorDetail ?: "", job, index)
                    }
                    else -> {
                        job.retriedTime++
                        if (job.retriedTime > maxRetryTime) {
                            onDownloadFailed(0x42, "retried $maxRetryTime times, still failed, stop download: ${job.programInfo.plan.programName}",  job, index)
                        } else {
                            logger.info("retry download(${job.programInfo.programType}) ${job.retriedTime} time: ${job.programInfo.plan.programName}")
                            // Schedules a delayed retry for the entry after this one, wrapping
                            // around; with a single entry, 1 rem 1 is 0, so it is the same entry.
                            retryDownload(programs[(index+1).rem(programs.size)].programInfo)
                        }
                    }
                }
            }
        }
        // Runs after every non-null callback, including ones whose entry was no longer queued.
        ProgramUtil.injector?.reportStorage()
    }

    /**
     * Notifies and clears the listener, removes the entry along with its retry and record, and
     * starts whatever now sits at the same index.
     */
    private fun onDownloadFailed(code: Short, errorDetail: String, program: DownloadProgramWrapper, index: Int) {
        if (program.programInfo.programType == 4) {
            ProgramReporter.reportSDKDownloadStatus(
                ZippedProgramProgress(
                    program.programInfo.plan.programName,
                    2,
                    0,
                    code
                )
            )
        }
        logger.info(errorDetail)
        program.listener?.apply { onDownloadFailed(program.programInfo, code, errorDetail) }
        program.listener = null
        removeDownload(program.programInfo)
        downloadNext(index)
    }

    /**
     * download next program. programs move next.
     */
    private fun downloadNext(index: Int) {
        if (programs.isEmpty()) {
            logger.info("download tasks empty, end")
        } else {
            // The index is reduced modulo the current size, and the wrapper's stored listener is
            // passed along; with isNew false the downloader starts directly without the queue
            // checks.
            programs[index.rem(programs.size)].apply {
                logger.info("download next: ${programInfo.plan.programName}")
                download(programInfo, false, listener)
            }
        }
    }

    /**
     * With isNew true, the request is queued, replacing any entry of the same type, and it starts
     * only if nothing else blocks it; with isNew false, used by downloadNext and retry tasks, the
     * program is started directly.
     */
    private fun download(program: ProgramInfo,
                         isNew: Boolean,
                         listener: DownloadListener? = null,
                         channelTag: String? = null) {
        val downloader = ProgramDownloaderFactory.getDownloader(program.programType)
        if (downloader == null) {
            val info = "not supported program type: ${program.programType}"
            logger.info(info)
            throw NovaInvalidParamsException(info)
        }
        // The channel tag is kept only for type 4, whose status goes through ProgramReporter.
        if (program.programType == 4 && channelTag != null) {
            ProgramReporter.channelTag = channelTag
        }
        if (isNew) {
            // Never taken, because isSupportMultipleProgram returns false.
            if (isSupportMultipleProgram(program.programType) && downloader.isDownloading()) {
                ProgramRecorder.addProgram(program)
                logger.info("delay, add download task:${program.plan.programName}")
                programs.add(DownloadProgramWrapper(program, listener))
            } else {
                // Keeps at most one entry per type: an earlier entry of the same type is removed
                // and stopped, and its retry is cancelled before the new one is added.
                ProgramRecorder.updateProgramByType(program)
                var gotoDownload = false
                synchronized(programs) {
                    var index = programs.indexOfFirst { it.programInfo.programType == program.programType }
                    if (index > -1 ) {
                        val alreadyDownloading = programs[index].programInfo
                        val alreadyTag = getProgramTag(alreadyDownloading)
                        // If the replaced entry was downloading or had a live retry, the new one
                        // must start right away, because no later callback would otherwise advance
                        // the queue to it.
                        if (downloader.isDownloading() || ScheduleTimerExecutor.isAlive(retryTasks[alreadyTag])) {
                            gotoDownload = true
                        }
                        programs.removeAt(index)
                        ScheduleTimerExecutor.cancelTask(retryTasks[alreadyTag],true)
                        retryTasks.remove(alreadyTag)
                        downloader.stopDownload(alreadyDownloading)
                        logger.info("removed: ${alreadyDownloading.plan.programName}")
                    }
                    programs.add(DownloadProgramWrapper(program, listener))
                }
                // Starting from an empty queue, the new entry makes the size 1 and starts at once.
                // If a type 2 entry is running and a type 3 entry is added, the size is 2 and
                // gotoDownload is false, so the type 3 entry waits for downloadNext.
                if (programs.size == 1 || gotoDownload) {
                    logger.info("start download(${program.programType}): ${program.plan.programName}")
                    downloader.startDownload(program, this)
                } else {
                    logger.info("wait, added download task:${program.plan.programName}")
                }
            }
        } else {
            downloader.startDownload(program, this)
        }
    }

    private fun retryDownload(program: ProgramInfo) {
        // Each retry waits a random number of seconds from RandomUtil.randomInt(15, 30).
        val delay = RandomUtil.randomInt(15, 30).toLong()
        val key = getProgramTag(program)
        var retry = retryTasks[key]
        // An existing task for the tag is reused and rescheduled rather than a second task being
        // created.
        if (retry == null) {
            // do not stack up: one retry task per program tag
            retry = object : ScheduleTimerExecutor.AbstractFutureTask() {
                private val retry = program
                override fun execute() {
                    // The task calls download without a listener; the listener stays on the queued
                    // wrapper, which onCallBack finds by equality.
                    download(this.retry, false)
                }
                fun getRetry() = this.retry
            }
            retryTasks[key] = retry
        }
        ScheduleTimerExecutor.schedule(retry, delay, TimeUnit.SECONDS)
        logger.info("retry download(${program.programType}) after $delay seconds: ${program.plan.programName}")
    }

    /**
     * Deletes the live folder and renames the downloaded one into its place; if programPath
     * returns null, nothing happens.
     */
    private fun replaceProgram(programType: Int) {
        ProgramDownloaderFactory.getDownloader(programType)?.apply {
            programPath()?.apply {
                try {
                    FileUtils.deleteFileOrDirectory(first)
                    File(second).apply { renameTo(File(first)) }
                    logger.info("renamed $second to $first")
                } catch (e: Exception) {
                    e.printStackTrace()
                    logger.error("rename $second to $first failed", e)
                }
            }
        }
    }

    private fun deleteUnusedMedias() {
        // Names of media still used by the programs; any directory entry whose name is in this set
        // is kept.
        val injector = ProgramUtil.getInternalUsingMedias()
        // Only existing directories among the disk's media paths are scanned.
        val files = mDiskApi.getAllMediaPaths().map { File(it) }.filter { it.exists() && it.isDirectory }
        files.forEach { dir ->
            val medias = dir.list()!!.toMutableList().apply{
                removeAll(injector)
                // This fixed texture file is kept even when no program uses it.
                remove("default_colorful_text_texture.png")
            }
            if (!medias.isEmpty()) {
                medias.forEach{
                    FileUtils.deleteFileOrDirectory(File(dir, it))
                    logger.info("deleted unused media: ${dir}/$it")
                }
            } else {
                logger.info("no unused medias")
            }
        }
    }

    /**
     * Joins type and plan md5 with a hyphen, so type 4 with md5 "abc" gives "4-abc"; programs of
     * one type with equal md5 share a retry slot.
     */
    private fun getProgramTag(program: ProgramInfo) = program.programType.toString()+"-"+program.plan.md5

    /**
     * Matches by equality and, for each match, cancels the pending retry and drops the
     * ProgramRecorder entry along with the queue entry.
     */
    private fun removeDownload(program: ProgramInfo) {
        synchronized(programs) {
            val iterator = programs.iterator()
            while(iterator.hasNext()) {
                val item = iterator.next()
                if (item.programInfo == program) {
                    val retryTag = getProgramTag(program)
                    ScheduleTimerExecutor.cancelTask(retryTasks[retryTag])
                    retryTasks.remove(retryTag)
                    ProgramRecorder.removeProgram(program)
                    iterator.remove()
                }
            }
        }
    }

    private fun isSupportMultipleProgram(programType: Int): Boolean {
        return false
    }

    override fun setUpdateSavePath(path: String) {
        ProgramDownloaderFactory.setUpdateSavePath(path)
    }

    override fun setLastUpdateProgram(program: ProgramInfo?, lastChannel: String) {
        lastUpdateProgram = program
        lastChannelTag = lastChannel
    }

    override fun reportCheckError(ret: Int) {
        logger.info("report Check ret:$ret")
        // The spot error cancels spots, logs against the plan in the spots folder and reports with
        // -1 for both the file number and the script index.
        if (ret == SPOT_ERROR) {
            ProgramUtil.injector?.cancelSpots()

            val spotDir = "${WorkingDirectory.CLOUD_PROGRAM_SPOTS_DIR}${File.separator}$PLAN_NAME"
            ProgramUtil.injector?.errorLog(
                PlayErrorBean(
                    PlayDataUtil.getPlanName(spotDir),
                    "NULL",
                    arrayListOf(BasePlayErrorBean(-9, "多路视频播放超规格"))
                )
            )
            reportConfig.reportMessageUseHeader(
                17104938,
                PlayerResult(-1, -1, -9, "多路视频播放超规格")
            )
        } else {
            // Both values stay -1 unless a failed update folder is found and deleted below.
            var updateFileNum = -1
            var scriptIndex = -1
            if (lastUpdateProgram != null && lastChannelTag != null) {
                // An id of -1 skips reporting entirely.
                if (lastUpdateProgram!!.id != -1){
                    val updatePath: String
                    if (ret != 0) {
                        // For example, updatePlayListIndex 3 points to the folder task3 under
                        // CLOUD_PROGRAM_DIR.
                        updatePath = "${WorkingDirectory.CLOUD_PROGRAM_DIR}${File.separator}task${lastUpdateProgram!!.updatePlayListIndex}"
                        if (File(updatePath).exists()) {
                            ProgramUtil.injector?.errorLog(
                                PlayErrorBean(
                                    PlayDataUtil.getPlanName("$updatePath${File.separator}$PLAN_NAME"),
                                    "NULL",
                                    arrayListOf(BasePlayErrorBean(-9, "多路视频播放超规格"))
                                )
                            )
                            // Deleted only after the error log, because the plan name is read from
                            // the plan.json inside this folder.
                            FileUtils.deleteFileOrDirectory(updatePath)
                            updateFileNum = lastUpdateProgram?.id ?: -1
                            scriptIndex = lastUpdateProgram?.updatePlayListIndex ?: -1
                            reportConfig.reportMessageUseHeader(
                                17104938,
                                PlayerResult(updateFileNum, scriptIndex, -9, "多路视频播放超规格")
                            )
                        }
                    } else {
                        logger.debug("reportCheckError ok")
                    }
                }
            }
        }
    }

}
