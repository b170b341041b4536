/*
 * Screenshot upload request combining a source, a session ID and OSS upload info, extending
 * OrderIdBean.
 */
package nova.android.screenshotservice.external.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source
import nova.android.uploaddownloadlibrary.model.UploadFileOssInfo

class ScreenshotVnnoxBean(
   val source: Source,
   val sessionID: String,
   val uploadOssInfo: UploadFileOssInfo
) : OrderIdBean()
