/*
 * Callback contract for USB events, where UsbImpl calls onStatesChanged with one of four state
 * codes.
 */
package nova.android.diskcomponent.external.contract

import android.hardware.usb.UsbDevice
import androidx.annotation.IntDef

interface UsbStatusListener {

    companion object {
        /**
         * ATTACHED and DETACHED come from USB device broadcasts. PLUG_IN and PLUG_OUT come from
         * storage media broadcasts.
         */
        const val ATTACHED = 1
        const val DETACHED = 2

        const val PLUG_IN = 3
        const val PLUG_OUT = 4
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ATTACHED, DETACHED, PLUG_IN, PLUG_OUT)
    annotation class PlugState

    /**
     * device and path may each be null.
     */
    fun onStatesChanged(
        @PlugState plugState: Int,
        device: UsbDevice?,
        path: String?
    )
}
