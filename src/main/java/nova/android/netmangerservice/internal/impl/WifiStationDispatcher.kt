package nova.android.netmangerservice.internal.impl

import kotlin.Triple

import nova.android.dispatchcomponent.ImmediateListenerDispatcher
import nova.android.exceptioncomponent.bean.ErrorDetail
import nova.android.netmangerservice.external.api.IWifiStationListener

class WifiStationDispatcher : ImmediateListenerDispatcher<Triple<Int, String, ErrorDetail>, IWifiStationListener>() {
    override fun dispatch(data: Triple<Int, String, ErrorDetail>, listener: IWifiStationListener) {
        // Codes other than SUCCESS and FAILURE, LIST_CHANGED included, reach no listener method.
        when (data.first) {
            SUCCESS -> listener.connectSuccess(data.second)
            FAILURE -> listener.connectFailed(data.second, data.third)
        }
    }

    companion object{
        const val SUCCESS = 0
        const val FAILURE = 1

        const val LIST_CHANGED = 2
    }
}
