package nova.android.mobilecomponent.external.bean

/**
 * 需要传输给4g模块的升级文件信息
 */
class ModuleTransportUpdateInfo{
    //要升级文件的名称
    var updateFileName:String? = null
    //要升级文件的完整性校验
    var updateFileMD5:String? = null
    //要升级文件的大小
    var updateFileSize = 0L
}
