/*
 * Dispatches Wi-Fi connection results, packed as (code, SSID, error) triples, to station
 * listeners.
 */
package nova.android.netmangerservice.internal.impl

import kotlin.Triple

import nova.android.dispatchcomponent.ImmediateListenerDispatcher
import nova.android.exceptioncomponent.bean.ErrorDetail
import nova.android.netmangerservice.external.api.IWifiStationListener

class WifiStationDispatcher : ImmediateListenerDispatcher<IWifiStationListener, Triple<Int, String, ErrorDetail?>>() {
    override fun dispatch(data: Triple<Int, String, ErrorDetail?>, listener: IWifiStationListener) {
        when (data.first) {
            SUCCESS -> listener.connectSuccess(data.second)
            // A failure without an ErrorDetail is dropped, and LIST_CHANGED or any other code
            // reaches no listener.
            FAILURE -> data.third?.let { listener.connectFailed(data.second, it) }
        }
    }

    companion object{
        const val SUCCESS = 0
        const val FAILURE = 1

        const val LIST_CHANGED = 2
    }
}
