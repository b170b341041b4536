package nova.android.configscreenservice.external.bean

/**
 * 接收卡升级列表
 */
class FileBoardBeanList {
    /**
     * Starts null, which differs from an empty list.
     */
    var updateList: List<FileBoardBean>? = null
}
