/*
 * Handles legacy job requests. For isJobRefresh on channel 1 it fetches the job-list URL and
 * stores the list as job.json in the cloud job directory. It then deletes files that no current
 * task uses and downloads only tasks that are new or changed. Channel 5 and
 * isImmediatelyJobRefresh instead post to a job-info endpoint and run each returned job at once.
 * Both paths end in AncientManager, and both rely on the lateinit API fields being set before a
 * request arrives.
 */
package nova.android.vnnoxservice.internal.ancient

import java.io.File

import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.downloadcomponent.external.api.IDownloadService
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.JsonUtil
import nova.android.uploaddownloadlibrary.download.NvDownloadFileListener
import nova.android.vnnoxservice.external.api.VnnoxServiceApi
import nova.android.vnnoxservice.external.bean.PlaylistUrls
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext
import nova.android.vnnoxservice.internal.bean.ImmediatelyJobInfo
import nova.android.vnnoxservice.internal.bean.JobTaskBean
import nova.android.vnnoxservice.internal.bean.TaskJsonBean
import nova.android.vnnoxservice.internal.contract.VnnoxManager

class AncientJobController : VnnoxAncientControlReceiver {

    internal val logger: IBaseLogger = LoggerManager.getRunningLogger("AncientJobController")

    val typeJobRefresh = "isJobRefresh"
    val typeImmediatelyJobRefresh = "isImmediatelyJobRefresh"

    private val pathImmediatelyJobInfo = "/Rest/immediatelyJobInfo"
    private val pathEmergencyJobInfo = "/Rest/emergencyJobInfo"
    private val pathFileSignature = "/Rest/fileSignature"

    internal val jobJson = WorkingDirectory.CLOUD_JOB_DIR + File.separator + "job.json"

    init {
        // Injection runs at construction; reading either lateinit field below while it is unset
        // throws UninitializedPropertyAccessException.
        NRouter.getInstance().inject(this)
    }

    /**
     * Types other than the two constants are ignored without logging, and the channel is only
     * checked for isJobRefresh.
     */
    override fun onReceive(context: VnnoxRequestContext, data: String?) {
        when (context.type) {
            typeJobRefresh -> {
                // channel 1: job list, channel 5: emergency job
                when (context.channel) {
                    1 -> {
                        downloadJob()
                    }
                    5 -> {
                        executeImmediatelyJob(pathEmergencyJobInfo)
                    }
                    else -> {
                        logger.error("unknown channel tag for request: ${context.channel}")
                    }
                }
            }
            typeImmediatelyJobRefresh -> {
                executeImmediatelyJob(pathImmediatelyJobInfo)
            }
        }
    }

    lateinit var vnnoxServiceApi: VnnoxServiceApi

    lateinit var downloadApi: IDownloadService

    /**
     * 云端job下载
     */
    private fun downloadJob() {
        vnnoxServiceApi.getPlaylistUrls(object : ResultCallBack<PlaylistUrls> {
            override fun onCallBack(data: PlaylistUrls?, statusCode: Short, errorDetail: String?) {
                (data?.jobUrl?.takeIf { it.isNotEmpty() })?.also { jobUrl ->
                    val oldTasks = File(jobJson).takeIf { it.exists() }
                        ?.let { JsonUtil.fromJson(FileUtils.readStringFromFile(it.absolutePath), JobTaskBean::class.java) }
                        ?.tasks
                    // The old task list is read from job.json before the download callback
                    // overwrites it, so old and new lists can be compared.
                    downloadFromRawUrl(jobUrl, object : ResultCallBack<String> {
                        override fun onCallBack(data: String?, statusCode: Short, errorDetail: String?) {
                            data?.also {
                                val newTasks =
                                    JsonUtil.fromJson(FileUtils.readStringFromFile(data), JobTaskBean::class.java)?.tasks
                                // job.json now holds the new list; the raw downloaded file keeps
                                // its URL-derived name and falls to the cleanup below unless that
                                // name matches job.json or a kept task file.
                                File(jobJson).writeText(File(data).readText())
                                // Tasks equal in both lists count as unchanged and are not fetched
                                // again; if either list is missing, no task counts as unchanged.
                                val unchangedTasks = oldTasks?.intersect(newTasks ?: listOf())?: listOf()
                                val oldList: Array<File> = File(WorkingDirectory.CLOUD_JOB_DIR).listFiles()
                                // Keeps only task files already on disk; if the new list fails to
                                // parse, only job.json is kept.
                                val newList = newTasks?.mapNotNull {
                                    File(WorkingDirectory.CLOUD_JOB_DIR + File.separator +
                                            getDownloadFileName(
                                                it.url ?: ""
                                            )
                                    ).takeIf { it.exists() }
                                } ?: listOf(File(jobJson))
                                // Example: the directory holds job.json, a.mp4, b.json and the
                                // fresh list.json, and the new tasks name a.mp4 and c.json;
                                // newList is [a.mp4], so b.json and list.json are deleted.
                                oldList.subtract(newList).subtract(listOf(File(jobJson))).forEach {
                                    logger.info("delete: ${it.nameWithoutExtension}")
                                    it.delete()
                                }
                                // Only new or changed tasks are downloaded, and nothing is
                                // downloaded when the new list is null.
                                newTasks?.subtract(unchangedTasks)?.forEach {
                                    downloadTaskItem(it)
                                }
                            }
                        }
                    })
                } ?: run {
                    // Reached when the playlist call returns no data or an empty job URL.
                    logger.error("get playlist url is null: $statusCode, $errorDetail")
                }
            }
        })
    }

    /**
     * 云端job下载
     */
    internal fun downloadFromRawUrl(
        downloadRawUrl: String,
        callBack: ResultCallBack<String>
    ) {
        logger.info("to download: $downloadRawUrl")
        // Every download lands in the cloud job directory under the URL's last segment.
        val downloadFileName = getDownloadFileName(downloadRawUrl)
        downloadApi.downloadFile(
            downloadRawUrl,
            WorkingDirectory.CLOUD_JOB_DIR,
            downloadFileName,
            object : NvDownloadFileListener {
                // The result path is rebuilt from the directory and name rather than taken from
                // the listener's file argument.
                private val downloadFilePath =
                    "${WorkingDirectory.CLOUD_JOB_DIR}${File.separator}$downloadFileName"

                override fun onSuccess(file: File) {
                    logger.info("download ($downloadFileName) successfully")
                    // Callers receive the local path, not the file contents.
                    callBack.onCallBack(downloadFilePath)
                }

                override fun onProgress(fileName: String, totalSize: Long, loadedSize: Long) {
                    logger.debug("download ($downloadFileName): $loadedSize/$totalSize")
                }

                // Failures are only logged; the callback is never called, so the caller's
                // follow-up steps do not run.
                override fun onError(errorIndex: Int, tag: String?, throwable: Throwable?) {
                    logger.error("download ($downloadFileName) failed: $errorIndex, $tag", throwable)
                }
            }
        )
    }

    /**
     * 下载job列表中的一项
     */
    internal fun downloadTaskItem(taskItem: TaskJsonBean) {
        (taskItem.takeIf { it.isValid })?.also {
            // Only tasks passing isValid are fetched; url and type are then force-unwrapped, and
            // the downloaded file's text goes to executePolicyCommand with the task type.
            downloadFromRawUrl(taskItem.url!!, object : ResultCallBack<String> {
                override fun onCallBack(data: String?, statusCode: Short, errorDetail: String?) {
                    data?.also {
                        logger.info("download ($data) successfully")
                        AncientManager.executePolicyCommand(
                            taskItem.type!!,
                            FileUtils.readStringFromFile(data))
                    }
                }
            })
        }
    }

    internal fun getDownloadFileName(url: String): String {
        // Example: "a/b/c.json" gives "c.json"; a string without "/" is returned whole, so ""
        // stays "".
        return url.substringAfterLast("/")
    }

    /**
     * 执行即时job
     */
    private fun executeImmediatelyJob(path: String) {
        // Posts with no body; path picks the emergency or the immediate endpoint.
        VnnoxManager.requestApi.requestAsync(
            path,
            "post",
            null,
            object : ResultListener<ImmediatelyJobInfo> {
                override fun onSuccess(data: ImmediatelyJobInfo?) {
                    logger.info("get Immediately job: ${JsonUtil.toJsonString(data)}")
                    // Null jobs and jobs with a null or empty type are dropped before execution.
                    data?.jobs?.mapNotNull { jobItem ->
                        jobItem?.takeIf { !it.type.isNullOrEmpty() }
                    }?.forEach {
                        // String data is passed as is, other data is serialized to JSON, and null
                        // stays null.
                        AncientManager.executeImmediateCommand(it.type!!, it.data?.let { data -> data as? String ?: JsonUtil.toJsonString(data) })
                    }
                }

                override fun onError(errorCode: Int, errorDetail: String?) {
                    logger.error("get job detail ($path) error: $errorCode, $errorDetail")
                }
            }
        )
    }
}
