/*
 * Forwards array-change window requests to an injected service and reports each outcome as a
 * response result. A channel disconnect runs the same close path as an explicit close request.
 */
package nova.android.lctdisplaycontrollers

import nova.android.lctservice.external.api.IDisplayArrayChangeService
import nova.android.lctservice.external.bean.ArrayChangeBean
import nova.android.localsessioncomponent.external.contract.IDisconnectListener
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult

class DisplayArrayChangeController : IDisconnectListener{

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * No code here assigns it, so it must be set before openWindow or closeWindow runs, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mDisplayArrayChange: IDisplayArrayChangeService

    /**
     * 开启窗口
     * @param arrayChange
     */
    fun openWindow(arrayChange: ArrayChangeBean?): ResponseResult {
        // A null bean returns the json exception error, and the service is never called.
        if(null == arrayChange) {
            return ResponseResult.error("json exception")
        }

        mDisplayArrayChange.openWindow(arrayChange)
        return ResponseResult.success()
    }

    /**
     * 关闭窗口
     */
    fun closeWindow(): ResponseResult {
        mDisplayArrayChange.closeWindow()
        return ResponseResult.success()
    }

    /**
     * The channel tag is ignored, so a disconnect on any channel closes the window.
     */
    override fun onDisconnect(channelTag: String) {
        closeWindow()
    }
}
