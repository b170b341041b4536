/*
 * Callback contract for USB device and disk plug events, where each call carries a state code plus
 * a device and a path, both of which may be null.
 */
package nova.android.udiskcomponent.external.contract

import android.hardware.usb.UsbDevice
import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface UsbStatusListener {

    //usb/udisk 插拔状态变化的回调
    //附带对应设备及挂载路径
    fun onStatesChanged(@PlugState plugState: Int, device: UsbDevice?, path: String?)

    companion object {

        //usb已插入
        const val ATTACHED = 1

        //usb已拔出
        const val DETACHED = 2

        //udisk已插入
        const val PLUG_IN = 3

        //udisk已拔出
        const val PLUG_OUT = 4
    }

    /**
     * Retained only in source, so the four codes are checked at compile or lint time, not at
     * runtime.
     */
    @IntDef(ATTACHED, DETACHED, PLUG_IN, PLUG_OUT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class PlugState

}
