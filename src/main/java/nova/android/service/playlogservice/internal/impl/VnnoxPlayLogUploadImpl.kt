/*
 * Uploads pending play-log files one at a time. For each file it first asks the server through
 * vnnoxRequestApi for upload info, then either drops the file as already uploaded or sends it to
 * the returned host and removes it when the response says success or repeat. Each file blocks the
 * calling thread on a CountDownLatch for up to 100 seconds until a callback counts it down, so the
 * requests run strictly in order. Failures in either step raise a shared counter, and the loop
 * stops before the next file once two failures have built up.
 */
package nova.android.service.playlogservice.internal.impl

import android.text.TextUtils
import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.bean.UploadResponse
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.service.playlogservice.external.bean.UploadAPIRequest
import nova.android.service.playlogservice.external.bean.UploadInfo
import nova.android.service.playlogservice.external.contract.UploadPlayLogConstant
import nova.android.service.playlogservice.internal.factory.BasePlayLogUpload
import nova.android.service.playlogservice.internal.manager.UploadPlayLogFileManager
import nova.android.toolscomponent.JsonUtil
import nova.android.uploaddownloadlibrary.upload.NvUploadFileListener
import nova.android.uploaddownloadlibrary.upload.NvUploader
import okhttp3.MediaType
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class VnnoxPlayLogUploadImpl : BasePlayLogUpload {

    private val mLogger = LoggerManager.getRunningLogger("VnnoxPlayLogUploadImpl")
    /**
     * Nothing in this class assigns it; init relies on the NRouter inject call, and reading it
     * while unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var vnnoxRequestApi: VnnoxRequestApi

    private val TYPE_PLAY_LOG = 1
    /**
     * Seconds to wait per file; after a timeout the loop moves on even if a callback is still
     * pending.
     */
    private val COUNT_AWAIT_TIME = 100L
    private val RETRY_MAX_ERROR_COUNT = 2L
    private val PLYA_LOG_MEDIA_TYPE = "application/json"
    private val PATH_GET_UPLOAD_API = "/Rest/uploadInfo"

    /**
     * Incremented inside request and upload callbacks and read by the upload loop before each
     * file.
     */
    @Volatile
    private var mErrorCount = 0


    init {
        NRouter.getInstance().inject(this)
    }

    override fun upload() {
        // Reset on every run, so failures from earlier runs never block a new one.
        mErrorCount = 0
        UploadPlayLogFileManager.getUploadFile()?.let {
            for (file in it) {
                if (mErrorCount >= RETRY_MAX_ERROR_COUNT) {
                    mLogger.info("request count >= $RETRY_MAX_ERROR_COUNT return")
                    return
                }
                uploadFile(file)
            }
        }
    }

    private fun uploadFile(file: File) {
        val fileName = UploadPlayLogFileManager.getFileNameWithoutSuffix(file)
        // A file with no name is skipped without any request or wait.
        if (fileName != null) {
            val count = CountDownLatch(1)
            vnnoxRequestApi.requestAsync(
                PATH_GET_UPLOAD_API,
                "post",
                UploadAPIRequest(TYPE_PLAY_LOG, fileName),
                object : ResultListener<UploadInfo?> {
                    override fun onSuccess(info: UploadInfo?) {
                        val absolutePath: String = file.absolutePath
                        // A null info neither counts down nor counts as an error, so the caller
                        // waits the full 100 seconds.
                        if (info != null) {
                            mLogger.info("get upload play log url success, fileName: $fileName")
                            if (info.isUpload) {
                                count.countDown()
                                mLogger.info("fileName: $fileName no need to upload")
                                UploadPlayLogFileManager.remove(fileName)
                            } else {
                                // The latch is handed on, and the upload callbacks count it down
                                // when the transfer ends.
                                toUploadFile(info, fileName, absolutePath, count)
                            }
                        }
                    }

                    override fun onError(errorCode: Int, errorDetail: String?) {
                        mErrorCount++
                        mLogger.info(
                            "get upload play log url failure, fileName: $fileName ; errorCode: $errorCode; errorDetail: $errorDetail"
                        )
                        count.countDown()
                    }
                },
                null
            )
            try {
                // An interruption is only logged, and the loop continues with the next file.
                count.await(COUNT_AWAIT_TIME, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                mLogger.info("InterruptedException : " + e.message)
            }

        }
    }


    /**
     * The file is posted to uploadHost with sessionID in the file-name argument. SUCCESS and
     * REPEAT_UPLOAD remove the local entry, while JSON_FORMAT_ERROR, other statuses and an empty
     * response keep it for a later run without raising the error count.
     */
    private fun toUploadFile(info: UploadInfo, fileName: String, filePath: String, count: CountDownLatch) {
        NvUploader.getInstance().uploadFile(info.uploadHost,
                filePath, info.sessionID,
                MediaType.parse(PLYA_LOG_MEDIA_TYPE),
                object : NvUploadFileListener<String> {
                    override fun onSucess(type: String?) {
                        if (!TextUtils.isEmpty(type)) {
                            val uploadResponse =
                                JsonUtil.fromJson(type, UploadResponse::class.java)
                            mLogger.info("get upload uploadResponse: ${uploadResponse}")
                            when (uploadResponse.status) {
                                UploadPlayLogConstant.SUCCESS -> {
                                    mLogger.info("upload $fileName success")
                                    UploadPlayLogFileManager.remove(fileName)
                                }
                                UploadPlayLogConstant.JSON_FORMAT_ERROR -> mLogger.info(
                                    UploadPlayLogConstant.JSON_FORMAT_REEOR
                                )
                                UploadPlayLogConstant.REPEAT_UPLOAD -> {
                                    mLogger.info(UploadPlayLogConstant.REPEAT_UPLOAD_ERROR)
                                    UploadPlayLogFileManager.remove(fileName)
                                }
                                else -> {}
                            }
                        } else {
                            mLogger.error("uploadFile onSuccess but type is null")
                        }
                        // Counted down after every outcome of a completed response, so the waiting
                        // loop resumes without waiting out the timeout.
                        count.countDown()
                    }

                    override fun onError(errorIndex: Int, tag: String?, thr: Throwable?) {
                        mErrorCount++
                        mLogger.info("upload $fileName failure code :$errorIndex ; tag :$tag exception: $thr")
                        count.countDown()
                    }

                    override fun onProgress(totalSize: Long, loadedSize: Long) {
                        mLogger.debug("upload playLog ($filePath): $loadedSize/$totalSize")
                    }
                })
    }

}
