/*
 * Broadcast receiver for USB device attach and detach actions, which UsbImpl turns into ATTACHED
 * and DETACHED events.
 */
package nova.android.udiskcomponent.internal.contract

import android.hardware.usb.UsbManager
import nova.android.broadcastcomponent.receiver.BaseBroadcastReceiver
import nova.android.commonlibrary.bean.BaseApplication

internal class UsbReceiver : BaseBroadcastReceiver(BaseApplication.getAppContext().applicationContext, "USB") {

    override fun getAction(): List<String?>? {
        return mutableListOf(UsbManager.ACTION_USB_DEVICE_ATTACHED, UsbManager.ACTION_USB_DEVICE_DETACHED)
    }

}
