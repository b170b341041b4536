/*
 * Receives storage media checking, mount, eject and removal broadcasts under the tag "udisk".
 * UsbImpl maps MOUNTED to PLUG_IN, maps EJECT and REMOVED to PLUG_OUT, and only logs CHECKING.
 */
package nova.android.diskcomponent.internal.contract

import android.content.Intent
import android.content.IntentFilter

import nova.android.broadcastcomponent.receiver.BaseBroadcastReceiver
import nova.android.commonlibrary.bean.BaseApplication

class UDiskReceiver :
    BaseBroadcastReceiver(BaseApplication.getAppContext().applicationContext, "udisk") {
    override fun getAction(): MutableList<String> = mutableListOf(
            Intent.ACTION_MEDIA_CHECKING,
            Intent.ACTION_MEDIA_MOUNTED,
            Intent.ACTION_MEDIA_EJECT,
            Intent.ACTION_MEDIA_REMOVED
        )

    override fun handleFilter(filter: IntentFilter?) {
        super.handleFilter(filter)
        // Media broadcasts carry a file: URI as data, and an IntentFilter without a matching data
        // scheme would not match them.
        filter?.addDataScheme("file")
    }
}
