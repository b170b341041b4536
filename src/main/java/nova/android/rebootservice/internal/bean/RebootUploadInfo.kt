/*
 * Record of a reboot, saved before rebooting and reported afterwards.
 */
package nova.android.rebootservice.internal.bean

class RebootUploadInfo(
    /// 是否需要上传运营云
    var isNeedUpload: Boolean,
    val platform: Int,
    val type: String,
    val orderId: Long,
    val startTime: Long
)
