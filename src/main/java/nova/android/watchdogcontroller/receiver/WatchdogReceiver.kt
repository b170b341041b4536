/*
 * Registers a broadcast receiver under the name "watch_dog" that listens for a single action
 * string.
 */
package nova.android.watchdogcontroller.receiver

import android.content.Context
import nova.android.broadcastcomponent.receiver.BaseBroadcastReceiver

class WatchdogReceiver(context: Context) : BaseBroadcastReceiver(context, "watch_dog") {
    private val action = "nova.android.intent.action.START_MONITOR_DAEMON"
    /**
     * Returns the same action string as a plain value, for callers that need the string itself
     * rather than the list.
     */
    fun getAction_2(): String {
        return action
    }

    /**
     * A new one-item list is built on each call.
     */
    override fun getAction(): MutableList<String> {
        return arrayListOf(
                action
        )
    }
}
