/*
 * Broadcast receiver named network_change that matches two actions, connectivity change and a soft
 * AP state change; NetworkStateChangeApiImpl also filters intents with this list.
 */
package nova.android.netcomponent.internal.contract

import android.content.Context

import nova.android.broadcastcomponent.receiver.BaseBroadcastReceiver

internal class NetworkStateChangeReceiver(context: Context) :
    BaseBroadcastReceiver(context, "network_change") {

    //网络状态改变，localServer将一直运行，相当于自检
    override fun getAction(): List<String>? {
        return listOf("android.net.conn.CONNECTIVITY_CHANGE", "softap.state.changed")
    }

}
