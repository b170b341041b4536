package nova.android.service.playlogservice.internal.factory

/**
 * 播放日志上传的底层协议统一接口,实现此接口，实现协议的切换
 */
interface BasePlayLogUpload {
    /**
     * 播放日志上传
     */
    fun upload()
}
