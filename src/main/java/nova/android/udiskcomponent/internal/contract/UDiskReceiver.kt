/*
 * Broadcast receiver for storage media state changes; UsbImpl registers it and maps the mounted,
 * eject and removed actions to plug events.
 */
package nova.android.udiskcomponent.internal.contract

import android.content.Intent
import android.content.IntentFilter
import nova.android.broadcastcomponent.receiver.BaseBroadcastReceiver
import nova.android.commonlibrary.bean.BaseApplication

internal class UDiskReceiver : BaseBroadcastReceiver(BaseApplication.getAppContext().applicationContext, "udisk") {

    override fun getAction(): List<String?>? {
        return mutableListOf<String?>(
            Intent.ACTION_MEDIA_CHECKING,
            Intent.ACTION_MEDIA_MOUNTED,
            Intent.ACTION_MEDIA_EJECT,
            Intent.ACTION_MEDIA_REMOVED
        )
    }

    override fun handleFilter(filter: IntentFilter?) {
        super.handleFilter(filter)
        // Media broadcasts carry a file-scheme data URI, so the filter would not match them
        // without this scheme.
        filter?.addDataScheme("file")
    }
}
