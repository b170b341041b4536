/*
 * Takes program plans from several callers, hands each to the program downloader, and sends each
 * finished download to one consumer: the normal program manager, the player's multi-part update,
 * or the playlist service's end-transfer. Local multi-part updates run one at a time.
 * localUpdateUpdateProgram either starts circleUpdate or adds the request to updateList. Each
 * successful download takes the next entry after a one-second pause, while a failure or check
 * error discards the whole queue. isUpdateStart and updateList are shared by caller threads and
 * download callbacks, so they are read and written only while holding this controller's monitor.
 */
package nova.android.playlistcontroller

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import nova.android.cloudcomponent.external.api.ReportConfigApi
import nova.android.cloudcomponent.external.bean.PlayerResult
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.playcomponent.external.bean.BasePlayErrorBean
import nova.android.playcomponent.external.bean.TransferInfo
import nova.android.playcomponent.external.util.DiskSpaceManager
import nova.android.playlistcontroller.bean.Program
import nova.android.playlistservice.external.api.ICheckPlayApi
import nova.android.playlistservice.external.api.IPlaylistServiceApi
import nova.android.programtransferservice.external.api.IProgramDownloadApi
import nova.android.programtransferservice.external.bean.PreFileInfo
import nova.android.programtransferservice.external.bean.ProgramInfo
import nova.android.programtransferservice.external.contract.DownloadListener
import nova.android.toolscomponent.JsonUtil
import nova.android.vnnoxservice.external.api.VnnoxServiceApi
import nova.android.vnnoxservice.external.bean.HeartbeatRefresh
import nova.android.vnnoxservice.external.bean.PlaylistUrls

class CloudPlaylistLoController {

    private val logger: IBaseLogger = LoggerManager.getPlayerLogger("CloudPlaylistLoController")

    /**
     * File names joined onto the task directory in circleUpdate to build the plan and extra-info
     * paths passed to updateMultiPart.
     */
    private val DEFAULT_PLANJSON = "plan.json"
    private val DEFAULT_EXTRAINFO = "extraInfo.json"

    lateinit var playerApi: IPlayerApi

    lateinit var playListServiceApi: IPlaylistServiceApi

    lateinit var programDownloader: IProgramDownloadApi

    lateinit var vnnoxServiceApi: VnnoxServiceApi

    lateinit var reportConfigApi: ReportConfigApi

    lateinit var localBusinessApi: ILocalBusinessApi

    lateinit var checkPlayApi: ICheckPlayApi

    /**
     * First-in, first-out queue of local updates that wait while one is downloading; index 0 is
     * always taken next.
     */
    private val updateList = mutableListOf<Program>()

    init {
        // Every public method reads at least one of the lateinit API fields, so they rely on this
        // injection; an unset field throws UninitializedPropertyAccessException on first use.
        NRouter.getInstance().inject(this)
    }

    /**
     * Returns success as soon as the download is requested, not when it finishes; a null plan
     * returns invalidParams and starts nothing.
     */
    fun updateProgram(programPlan: ProgramInfo?, commandSource: Source?): ResponseResult {
        logger.debug("updateProgram")
        return if (programPlan != null) {
            programDownloader.startDownload(programPlan.with(0, commandSource), object : DownloadListener {
                override fun onDownloadSuccess(program: ProgramInfo, path: String) {
                    logger.info("download success: ${program.plan.programName}")
                    NormalProgramManager.getInstance().onProgramDownloadSuccess(program, path)
                }

                override fun onDownloadFailed(program: ProgramInfo, errorCode: Short, errorDetail: String) {
                    logger.info("download failed: ${program.plan.programName}")
                }

                override fun beforeReplace(program: ProgramInfo, oldPath: String, newPath: String) {
                    NormalProgramManager.getInstance().beforeReplace(oldPath, newPath)
                }

                override fun checkError(program: ProgramInfo, bean: BasePlayErrorBean) {
                    // Reports -1 in the index slot, while circleUpdate reports the plan's
                    // updatePlayListIndex.
                    reportConfigApi.reportMessageUseHeader(17104938, PlayerResult(program.id, -1, bean.errorType, bean.errorStr))
                }
            })
            ResponseResult.success()
        } else {
            ResponseResult.invalidParams()
        }
    }

    // Downloads one queued program into its task directory, then continues with the next queued one
    private fun circleUpdate(program: Program) {
        // Each playlist index gets its own directory: for example, updatePlayListIndex 2 gives
        // CLOUD_PROGRAM_DIR followed by the separator and "task2". A later update with the same
        // index reuses that directory.
        val taskDir = WorkingDirectory.CLOUD_PROGRAM_DIR + File.separator + "task" + program.programPlan.updatePlayListIndex
        programDownloader.setUpdateSavePath(taskDir)
        programDownloader.setLastUpdateProgram(program.programPlan, program.channelTag)
        programDownloader.startDownload(program.programPlan.with(5, null), object : DownloadListener {

            override fun onDownloadSuccess(program: ProgramInfo, path: String) {
                logger.info("download success: ${program.plan.programName}")
                // Builds the plan and extra-info paths from taskDir, captured by the outer call,
                // rather than from the callback's path argument.
                playerApi.updateMultiPart(taskDir + File.separator + DEFAULT_PLANJSON, DiskSpaceManager.getMediaPaths(), taskDir + File.separator + DEFAULT_EXTRAINFO)
                // The next entry is removed under the lock, so a concurrent
                // localUpdateUpdateProgram either queues its request before this check or finds
                // isUpdateStart already false and starts its own download.
                synchronized(this@CloudPlaylistLoController) {
                if(updateList.size > 0){
                    val program = updateList[0]
                    updateList.remove(program)
                    // The next download starts on a coroutine after a one-second sleep, so this
                    // callback returns without waiting for it.
                    GlobalScope.launch {
                        Thread.sleep(1000)
                        circleUpdate(program)
                    }
                }else{
                    isUpdateStart = false
                }
                }
            }

            // Queued requests are dropped, not retried; the next localUpdateUpdateProgram call
            // finds isUpdateStart false and starts a new chain.
            override fun onDownloadFailed(program: ProgramInfo, errorCode: Short, errorDetail: String) {
                synchronized(this@CloudPlaylistLoController) {
                    updateList.clear()
                    isUpdateStart = false
                }
                logger.info("download failed: ${program.plan.programName}")
            }

            override fun beforeReplace(program: ProgramInfo, oldPath: String, newPath: String) {
            }

            override fun checkError(program: ProgramInfo, bean: BasePlayErrorBean) {
                // A check error is reported and then ends the queue in the same way as a failed
                // download.
                reportConfigApi.reportMessageUseHeader(17104938, PlayerResult(program.id, program.updatePlayListIndex, bean.errorType, bean.errorStr))
                synchronized(this@CloudPlaylistLoController) {
                    updateList.clear()
                    isUpdateStart = false
                }
            }
        })
    }

    private var isUpdateStart = false

    /**
     * Returns success whether the request starts at once or is queued. For example, three quick
     * calls start the first download and queue the other two. The second runs after the first
     * succeeds and the third after the second succeeds.
     */
    fun localUpdateUpdateProgram(channelTag: String, programPlan: ProgramInfo?, commandSource: Source?): ResponseResult {
        logger.debug("localUpdateUpdateProgram")
        return if (programPlan != null) {
            synchronized(this){
                if (isUpdateStart){
                    updateList.add(Program(programPlan, channelTag))
                }else{
                    isUpdateStart = true
                    // circleUpdate, and with it startDownload, is called while the monitor is
                    // still held.
                    circleUpdate(Program(programPlan, channelTag))
                }

            }
            ResponseResult.success()
        } else {
            ResponseResult.invalidParams()
        }
    }

    /**
     * A null heartbeat is only logged. Otherwise the plan URL is fetched and the plan goes through
     * the overload that ends in NormalProgramManager.
     */
    fun updateProgram(bo: HeartbeatRefresh?) {
        if (bo == null) {
            logger.info("invalid program")
            return
        } else {
            vnnoxServiceApi.getPlaylistUrls(object : ResultCallBack<PlaylistUrls> {
                // statusCode and errorDetail are not checked. A null urls or md5 still produces a
                // plan.json request, with empty strings for the missing values.
                override fun onCallBack(urls: PlaylistUrls?, statusCode: Short, errorDetail: String?) {
                    logger.debug("updateProgram")
                    updateProgram(ProgramInfo(PreFileInfo("plan.json",
                            bo.planMd5 ?: "",
                            urls?.planUrl ?: "",
                            "VNNOXProgram",
                            bo.isSupportMd5Checkout == true), Source(Source.TYPE_NOVA, Source.PLATFORM_VNNOX), 0, null, false, null, null, 0L, 0L),
                            Source(Source.TYPE_NOVA, Source.PLATFORM_VNNOX))
                }
            })
        }
    }

    /**
     * Downloads under a channel tag. On success the playlist service is told to play the new
     * program immediately.
     */
    fun updateProgram(channelTag: String, programPlan: ProgramInfo?, source: Source?): ResponseResult {
        return if (programPlan != null) {
            programDownloader.startDownload(programPlan.with(4, source), object : DownloadListener {
                override fun onDownloadSuccess(program: ProgramInfo, path: String) {
                    // The plan.json and thumbnail paths are built inside the directory that the
                    // downloader reports in path.
                    val info = TransferInfo.ConfirmedInfo(program.plan.programName, program.plan.md5,
                            path + File.separator + "plan.json", path + File.separator + program.thumbnail?.fileName,
                            1, program.plan.isSupportMd5Checkout)
                    val data = TransferInfo.EndTransferData()
                    data.confirmedInfos = info
                    data.playImmediately = true
                    val configuration = TransferInfo.PlayConfiguration(mutableListOf(), mutableListOf(), mutableListOf(), true, false)
                    data.playConfiguration = configuration
                    logger.info("update end transfer to play")
                    playListServiceApi.endTransfer(data, 1)
                }

                override fun onDownloadFailed(program: ProgramInfo, errorCode: Short, errorDetail: String) {
                    logger.info("下载失败：公网SDK节目")
                }

                override fun beforeReplace(program: ProgramInfo, oldPath: String, newPath: String) {
                }

                override fun checkError(program: ProgramInfo, bean: BasePlayErrorBean) {
                    // Errors for channel downloads are reported to channelTag through
                    // localBusinessApi rather than through reportConfigApi.
                    localBusinessApi.report(channelTag, 1537.toShort(),
                            7, JsonUtil.toJsonString(PlayerResult(program.id, program.updatePlayListIndex, bean.errorType, bean.errorStr)))
                }
            }, channelTag)
            ResponseResult.success()
        } else {
            ResponseResult.invalidParams()
        }
    }

    /**
     * Passes the same with(4, source) form and channelTag used when the channel download was
     * started, so stopDownload receives a plan built the same way.
     */
    fun cancelUpdateProgram(channelTag: String, programPlan: ProgramInfo?, source: Source?): ResponseResult {
        return if (programPlan != null) {
            logger.info("stop update")
            programDownloader.stopDownload(programPlan.with(4, source), channelTag)
            ResponseResult.success()
        } else {
            ResponseResult.invalidParams()
        }
    }
}
