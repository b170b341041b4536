/*
 * Host-supplied hook, given via setInjector, that reports available device memory.
 */
package nova.android.mobilecomponent.external.contract

interface IModuleListener {
    /**
     * 获取当前设备可用内存大小
     *
     * @return 内存大小
     */
    fun getAvailableMemory():Long
}
