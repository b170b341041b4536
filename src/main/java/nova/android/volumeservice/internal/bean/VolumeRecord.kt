package nova.android.volumeservice.internal.bean

/**
 * Snapshot of one applied volume; time defaults to creation time in milliseconds.
 */
data class VolumeRecord(
    //0～1 音量比例
    var percentValue : Float,
    //实际音量值
    var realValue : Int,
    //音量来源类型
    var sourceType : Int,
    //音量来源平台
    var sourcePlatform : Int,
    //来源id
    var orderId: Long,
    //是否有效
    var isValid: Boolean = true,
    //生效时间戳
    var time : Long =  System.currentTimeMillis()
)
