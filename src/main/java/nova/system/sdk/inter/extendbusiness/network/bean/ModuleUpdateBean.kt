/*
 * Carries firmware type, upgrade progress and an error code defaulting to zero.
 */
package nova.system.sdk.inter.extendbusiness.network.bean

class ModuleUpdateBean(
    /**
     * 固件类型
     */
    var type: Int,
    /**
     * 升级进度
     */
    var progress: Int,
    /**
     * 升级出错时错误码
     */
    var updateCode: Int = 0
) {}
