/*
 * Carries a self-check upload request: the source, the file name and the UploadFileOssInfo upload
 * details.
 */
package nova.android.clickcheckcontroller.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source
import nova.android.uploaddownloadlibrary.model.UploadFileOssInfo

data class SelfCheckRequest(
    val source: Source,
    val filename: String,
    val ossUploadInfo: UploadFileOssInfo
) : OrderIdBean()
