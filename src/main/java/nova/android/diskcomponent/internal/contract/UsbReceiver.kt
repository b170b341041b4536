/*
 * Receives USB device attach and detach broadcasts under the tag "USB". It adds no data scheme, so
 * matching is by action alone.
 */
package nova.android.diskcomponent.internal.contract

import android.hardware.usb.UsbManager

import nova.android.broadcastcomponent.receiver.BaseBroadcastReceiver
import nova.android.commonlibrary.bean.BaseApplication

class UsbReceiver :
    BaseBroadcastReceiver(BaseApplication.getAppContext().applicationContext, "USB") {
    override fun getAction(): MutableList<String> = mutableListOf(
            UsbManager.ACTION_USB_DEVICE_ATTACHED,
            UsbManager.ACTION_USB_DEVICE_DETACHED
        )
}
