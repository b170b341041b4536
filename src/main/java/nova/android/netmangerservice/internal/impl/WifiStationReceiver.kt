/*
 * Declares the four Wi-Fi broadcast actions this receiver subscribes to; WifiStationManager's
 * listener maps each of them to a handler message.
 */
package nova.android.netmangerservice.internal.impl

import android.content.Context
import nova.android.broadcastcomponent.receiver.BaseBroadcastReceiver

internal class WifiStationReceiver(context: Context) : BaseBroadcastReceiver(context, "wifi_receiver") {

    override fun getAction(): List<String> {
        return mutableListOf("android.net.wifi.SCAN_RESULTS", "android.net.wifi.WIFI_STATE_CHANGED", "android.net.wifi.STATE_CHANGE", "android.net.wifi.supplicant.STATE_CHANGE")
    }
}
