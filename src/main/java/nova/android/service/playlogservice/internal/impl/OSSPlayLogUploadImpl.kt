/*
 * Uploads queued play-log files to object storage one at a time and stops a run after two failures
 * in a row. upload gets the file list from UploadPlayLogFileManager and calls uploadToOSS for each
 * file. uploadToOSS reads the cached STS info and rebuilds the client through initOSS when there
 * is none yet or the endpoint has changed. It then starts a resumable upload and blocks until it
 * ends. The completion callbacks share mErrorCount with the loop: a success removes the file from
 * the queue and resets the count, and a failure raises it.
 */
package nova.android.service.playlogservice.internal.impl

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult

import java.io.File

import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.service.playlogservice.internal.factory.BasePlayLogUpload
import nova.android.service.playlogservice.internal.manager.PlayLogOssInfoManager
import nova.android.service.playlogservice.internal.manager.UploadPlayLogFileManager
import nova.android.service.playlogservice.internal.util.OssService

class OSSPlayLogUploadImpl : BasePlayLogUpload {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("OSSPlayLogUploadImpl")
    lateinit var mVnnoxRequestApi: VnnoxRequestApi
    lateinit var mSP: ISharedPreference

    // upload failure count, reset after a successful upload
    @Volatile
    private var mErrorCount = 0

    /**
     * Consecutive-failure limit, checked before each file: with 2, two failures in a row end the
     * run before the next file.
     */
    private val RETRY_MAX_ERROR_COUNT = 2L
    /** 创建OSSClient实例  */
    private var ossService: OssService? = null
    /** 网络连接超时时间  */
    private val CONNECTION_TIMEOUT = 60 * 1000
    /** 与服务器连接的超时时间  */
    private val SOCKET_TIMEOUT = 60 * 1000
    /** 以gzip压缩方式来上传和下载数据  */
    private val HEADER_ENCODING = "Accept-Encoding"
    /** 数据压缩传输方式gzip  */
    private val HEADER_ENCODING_GZIP = "gzip"
    private val MAX_CONCURRENT_REQUEST = 1
    private val MAX_ERROR_RETRY = 1
    /**
     * Endpoint the current ossService was built for; when the STS info names a different endpoint,
     * a new client is built.
     */
    private var mLastEndpoint: String? = null

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * upload Action
     */
    override fun upload() {
        // 每一次唤醒，清空一次
        mErrorCount = 0
        var uploadOssFile: List<File>? = UploadPlayLogFileManager.getUploadOssFile()
        if (uploadOssFile != null) {
            for (f in uploadOssFile) {
                // mErrorCount holds the result of the earlier files in this run. For example,
                // fail, fail stops at count 2, while fail, success, fail carries on because the
                // success resets the count to 0.
                if (mErrorCount >= RETRY_MAX_ERROR_COUNT) {
                    mLogger.info("request count >= ${RETRY_MAX_ERROR_COUNT} return")
                    return
                }
                uploadToOSS(f)
            }
        }
    }

    private fun uploadToOSS(file: File) {
        mLogger.info("enter uploadToOSS ，need upload file {}", file.getName())
        // Without cached STS info nothing is uploaded and the file is not counted as a failure, so
        // the loop moves on and the file stays queued.
        val localOSSUploadSTSInfo = PlayLogOssInfoManager.getLocalOSSUploadSTSInfo()
        if (localOSSUploadSTSInfo != null) {
            // The client is reused while the endpoint stays the same; the first call, or a new
            // endpoint, builds a fresh one.
            if (ossService == null || (localOSSUploadSTSInfo != null
                            && localOSSUploadSTSInfo.endpoint != mLastEndpoint)) {
                mLastEndpoint = localOSSUploadSTSInfo.endpoint
                ossService = initOSS(localOSSUploadSTSInfo.endpoint)
                mLogger.info("initOSS")
            }
            // The dir is prefixed as it is, with no separator added: dir "playlog/" and file
            // "a.log" give "playlog/a.log".
            val targetFileName = localOSSUploadSTSInfo.dir.toString() + file.getName()
            val breakPointRecordDir = UploadPlayLogFileManager.getBreakPointRecordDir()
            // The record directory lets the SDK keep upload progress, so an interrupted upload can
            // continue from the parts already sent; a missing directory is passed on as null.
            val resumableUpload = ResumableUploadRequest(localOSSUploadSTSInfo.bucketName, targetFileName, file.getAbsolutePath(), if (breakPointRecordDir != null) breakPointRecordDir.getAbsolutePath() else null)
            // keep uploaded parts on cancel so the upload can be resumed
            resumableUpload.setDeleteUploadOnCancelling(false)

            val metadata = ObjectMetadata()
            metadata.setHeader(HEADER_ENCODING, HEADER_ENCODING_GZIP)
            resumableUpload.setProgressCallback(object : OSSProgressCallback<ResumableUploadRequest?> {
                override fun onProgress(request: ResumableUploadRequest?, currentSize: Long, totalSize: Long) {
                    mLogger.debug("resumableUpload currentSize: " + currentSize + " totalSize: " + totalSize)
                }
            })
            val task: OSSAsyncTask<*>? = ossService?.getOSSAsyncTask(resumableUpload, object : OSSCompletedCallback<ResumableUploadRequest?, ResumableUploadResult?> {
                override fun onSuccess(request: ResumableUploadRequest?, result: ResumableUploadResult?) {
                    mLogger.info("upload " + file.getName() + " success")
                    // Only a success removes the file from the queue, so failed files are tried
                    // again on a later run.
                    UploadPlayLogFileManager.removeOssFile(file.getName())
                    mErrorCount = 0
                }

                override fun onFailure(request: ResumableUploadRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                    mLogger.error("onFailure clientExcepion {} serviceException {} upload {}", if (clientException != null) clientException.message else null, if (serviceException != null) serviceException.message else null, file.getName())
                    // Raises the count that the upload loop checks; mErrorCount is @Volatile so
                    // the loop thread sees writes made here.
                    mErrorCount += 1
                }
            })
            // Blocking here makes files upload strictly one after another within a run.
            task?.waitUntilFinished()
        }
    }

    private fun initOSS(endpoint: String): OssService {
        val provider: OSSCredentialProvider = object : OSSFederationCredentialProvider() {
            // The SDK calls this whenever it needs credentials; it reads fresh STS info each time
            // and returns null when there is none.
            override fun getFederationToken(): OSSFederationToken? {
                val uploadPlayLogOssInfo = PlayLogOssInfoManager.getOSSUploadSTSInfo()
                if (uploadPlayLogOssInfo == null) {
                    mLogger.info("initOSS uploadPlayLogOssInfo is null")
                    return null
                }
                // Expiration is an absolute time in seconds: at a current time of 1,000 s and an
                // expire of 3600, it is 4,600.
                return OSSFederationToken(
                        uploadPlayLogOssInfo.accessKeyId,
                        uploadPlayLogOssInfo.accessKeySecret,
                        uploadPlayLogOssInfo.securityToken,
                        System.currentTimeMillis() / 1000 + uploadPlayLogOssInfo.expire)
            }
        }
        // Both timeouts are 60,000 ms, only one request runs at a time, and a failed request is
        // retried once.
        val conf = ClientConfiguration()
        conf.setConnectionTimeout(CONNECTION_TIMEOUT) // 连接超时
        conf.setSocketTimeout(SOCKET_TIMEOUT) // socket超时
        conf.setMaxConcurrentRequest(MAX_CONCURRENT_REQUEST) // 最大并发请求数
        conf.setMaxErrorRetry(MAX_ERROR_RETRY) // 失败后最大重试次数
        val oss: OSS = OSSClient(BaseApplication.getAppContext(), endpoint, provider, conf)
        return OssService(oss)
    }
}
