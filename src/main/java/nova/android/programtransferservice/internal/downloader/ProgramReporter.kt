/*
 * Sends the download state of programs and their media to one of two places. Most reports are
 * posted asynchronously to REST paths through requestApi. Type 4 media reports are turned into
 * ZippedProgramProgress JSON and handed to ProgramUtil.localBusinessApi under channelTag. Cloud
 * callbacks only log, so callers never learn the outcome. The object holds progress state for one
 * zipped program at a time: totalSize is set first, which clears downloadedSize, and
 * reportMediaProgress then builds a running percentage across all of that program's media.
 */
package nova.android.programtransferservice.internal.downloader

import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.commonlibrary.ResultListener
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.bean.ProgramStatus
import nova.android.programtransferservice.external.bean.ProgramInfo
import nova.android.programtransferservice.internal.ProgramUtil
import nova.android.programtransferservice.internal.bean.MediaProgressData
import nova.android.programtransferservice.internal.bean.MediaProgressInfo
import nova.android.programtransferservice.internal.bean.ProgramDownloadStatus
import nova.android.programtransferservice.internal.bean.ZippedProgramProgress
import nova.android.toolscomponent.JsonUtil

object ProgramReporter {
    private const val pathProgramStatusCheckModify = "/Rest/programStatus"
    private const val pathProgramStatus = "/Rest/terminalReportProgramDownloadStatus"
    private const val pathMediaStatus = "/Rest/MediaStatus"

    private val logger: IBaseLogger = LoggerManager.getRunningLogger(ProgramReporter::class.simpleName!!)

    /**
     * Filled by NRouter injection in init; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requestApi: VnnoxRequestApi

    /**
     * While this is null, every local report is dropped and only a log line is written.
     */
    var channelTag: String? = null

    /**
     * Setting this starts a new program: downloadedSize drops to zero, so the percentage restarts
     * from nothing.
     */
    var totalSize: Long = 0
        set(value) {
            downloadedSize = 0
            field = value
        }

    /**
     * Sum of the total sizes of media already finished in the current zipped program; the next
     * media's percentage builds on it.
     */
    private var downloadedSize: Long = 0

    init {
        // Runs once, when the object is first touched, so injection happens before any report can
        // use requestApi.
        NRouter.getInstance().inject(this)
    }

    // Type 4 is the zipped SDK program, which reports through the local channel instead of the cloud
    fun reportProgramDownloadStatus(program: ProgramInfo, downloadStatus: Int) {
        val programType = program.programType
        // Type 4 falls through and sends nothing from this method.
        if (programType != 4) {
            requestApi.requestAsync(pathProgramStatus, "post",
                ProgramDownloadStatus(programType, downloadStatus),
                object : ResultListener<Any> {
                    override fun onSuccess(data: Any?) {
                        logger.info("report status(${programType}-${downloadStatus}) success")
                    }

                    override fun onError(errorCode: Int, errorDetail: String?) {
                        logger.info("report status(${programType}-${downloadStatus}) failed, $errorCode, $errorDetail")
                    }
                })
        }
    }

    fun reportMediaProgress(type: Int, progress: MediaProgressInfo, programName: String = "") {
        if (type == 4) {
            val downloadSize = downloadedSize + progress.download
            // Example: 300 bytes finished earlier, 50 bytes of the current media and a totalSize
            // of 1000 give 350 * 100 / 1000 = 35. Multiplying first keeps integer precision, and a
            // zero totalSize yields 0 instead of dividing by zero.
            val percent = if (totalSize != 0L) (downloadSize * 100 / totalSize).toInt() else 0
            val info = ZippedProgramProgress(
                programName, 3, percent
            )
            reportSDKDownloadStatus(info)
            // Only the call whose download equals total moves the base forward; a repeated final
            // call adds the same size again.
            if (progress.download == progress.total) {
                downloadedSize += progress.total
            }
        } else {
            requestApi.requestAsync(pathMediaStatus, "post",
                MediaProgressData.progress(type, progress),
                object : ResultListener<Any> {
                    override fun onSuccess(data: Any?) {
                        logger.info("report process($type-${progress.mid}) success")
                    }

                    override fun onError(errorCode: Int, errorDetail: String?) {
                        logger.info("report process($type-${progress.mid}) failed, $errorCode, $errorDetail")
                    }
                })
        }
    }

    fun reportMediaDownloadSuccess(type: Int, mediaId: Int, mediaName: String = "") {
        if (type == 4) {
            // The media name goes in the same slot that reportMediaProgress fills with the program
            // name.
            val info = ZippedProgramProgress(
                mediaName, 1
            )
            reportSDKDownloadStatus(info)
        } else {
            requestApi.requestAsync(pathMediaStatus, "post",
                MediaProgressData.success(type, mediaId),
                object : ResultListener<Any> {
                    override fun onSuccess(data: Any?) {
                        logger.info("report downloaded($type-$mediaId) success")
                    }

                    override fun onError(errorCode: Int, errorDetail: String?) {
                        logger.info("report downloaded($type-$mediaId) failed, $errorCode, $errorDetail")
                    }
                })
        }
    }

    /**
     * One request can carry several ids; type 4 failures are not reported at all.
     */
    fun reportMediaDownloadFailed(type: Int, vararg mediaId: Int) {
        if (type != 4) {
            requestApi.requestAsync(pathMediaStatus, "post",
                MediaProgressData.failed(type, *mediaId),
                object : ResultListener<Any> {
                    override fun onSuccess(data: Any?) {
                        logger.info("report uncompleted($type-${mediaId.joinToString()}) success")
                    }

                    override fun onError(errorCode: Int, errorDetail: String?) {
                        logger.info("report uncompleted($type-${mediaId.joinToString()}) failed, $errorCode, $errorDetail")
                    }
                })
        }
    }

    fun reportCheckModifyResult(programStatus: ProgramStatus) {
        // Sent to the cloud for every program type, unlike the other reports.
        requestApi.requestAsync(pathProgramStatusCheckModify, "post", programStatus,
            object : ResultListener<Any> {
                override fun onSuccess(data: Any?) {
                    logger.info("report check modify (${programStatus.isNormal}-${programStatus.programName}) success")
                }

                override fun onError(errorCode: Int, errorDetail: String?) {
                    logger.info("report check modify (${programStatus.isNormal}-${programStatus.programName}) failed, $errorCode, $errorDetail")
                }
            })
    }

    fun reportSDKDownloadStatus(status: ZippedProgramProgress) {
        // The status is serialized to JSON and passed along with the tag and fixed numeric
        // arguments.
        channelTag?.also {
            ProgramUtil.localBusinessApi.report(
                it, 1281.toShort(),
                4, JsonUtil.toJsonString(status)
            )
        } ?: logger.info("report failed, channelTag is null")
    }

}
