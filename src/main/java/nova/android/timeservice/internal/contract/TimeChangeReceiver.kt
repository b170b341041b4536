/*
 * Supplies the three action strings this receiver, built on BaseBroadcastReceiver with the tag
 * "time_change", reacts to; each call returns a new mutable list.
 */
package nova.android.timeservice.internal.contract

import android.content.Context
import nova.android.broadcastcomponent.receiver.BaseBroadcastReceiver

internal class TimeChangeReceiver(context: Context) : BaseBroadcastReceiver(context, "time_change") {
    override fun getAction(): MutableList<String> {
        return mutableListOf(
            "nova.platform.terminal.module.TIME_CHANGED_20_ACTION",
            "nova.platform.terminal.module.TIME_CHANGE_ACTION",
            "nova.platform.terminal.module.TIME_CHANGED_TIMEZONE"
        )
    }
}
