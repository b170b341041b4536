/*
 * Callbacks passed to update4GModule that report upgrade progress, success, or failure with an
 * error code, each tagged by type.
 */
package nova.system.sdk.inter.extendbusiness.network.external.update

interface ModuleUpdateListener {
    /**
     * 升级过程中进度
     */
    fun onUpdateProgress(type: Int, progress: Int)

    /**
     * 升级成功
     */
    fun onUpdateSuccess(type: Int)

    /**
     * 升级失败
     */
    fun onUpdateFail(type: Int, errorCode: Int)
}
