package nova.android.cloudcomponent.external.bean

/**
 * 列表播放器返回值
 * @property id 索引值
 * @property updatePlayListIndex 外部传入updatePlayListIndex
 * @property returnCode 返回错误码
 * @property errorDiscription 错误描述
 */
data class PlayerResult(
    var id: Int,
    var updatePlayListIndex: Int,
    var returnCode: Int,
    var errorDiscription: String
)
