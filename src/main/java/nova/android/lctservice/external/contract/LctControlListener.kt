/*
 * Callback that receives a device type and the raw payload for a control action.
 */
package nova.android.lctservice.external.contract

interface LctControlListener {
    /**
     * 行为监听
     */
    fun action( deviceType: Int , data: ByteArray)
}
