package nova.android.mobilecomponent.external.bean

/**
 * 4g获取升级进度信息
 */
class ModuleStatusUpdateInfo:ModuleUpdateResult(){
    //升级进度
    var updateProgress:Int = 0
}
