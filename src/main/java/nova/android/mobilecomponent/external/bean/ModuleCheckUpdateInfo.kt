package nova.android.mobilecomponent.external.bean

/**
 * 检查4g模组可更新信息
 */
class ModuleCheckUpdateInfo{
    //可用内存大小
    var sdAvailableSize:Long = 0L
    //更新文件路径
    var updateFilePath:String = ""
}
