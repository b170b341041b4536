/*
 * Wraps an optional OSS client so that callers can start a resumable upload with a completion
 * callback and keep the returned task handle.
 */
package nova.android.service.playlogservice.internal.util

import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult

/**
 * 上传服务类
 */
class OssService(private val oss: OSS?) {

    fun getOSSAsyncTask(
        request: ResumableUploadRequest?,
        callback: OSSCompletedCallback<ResumableUploadRequest?, ResumableUploadResult?>?
    ): OSSAsyncTask<ResumableUploadResult>? {
        // With a null client no upload starts and null is returned.
        return oss?.asyncResumableUpload(request, callback)
    }
}
