package nova.android.netmangerservice.external.bean.mobile

/**
 * 软卡模块信息
 */
class SoftSimModuleBean {
    var version: String? = null
    /**
     * Stays false until it is set to true.
     */
    var supportSoftSim: Boolean = false
    var moduleType: Int = 0
    var imei: String? = null
    var model: String? = null
}
