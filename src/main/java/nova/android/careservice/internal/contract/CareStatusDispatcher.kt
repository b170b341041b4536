package nova.android.careservice.internal.contract

import nova.android.careservice.external.contract.CareStatusListener
import nova.android.dispatchcomponent.ImmediateListenerDispatcher

class CareStatusDispatcher : ImmediateListenerDispatcher() {
    override fun dispatch(status: Any?, careStatusListener: Any?) {
        // Status must be a Number and the listener a CareStatusListener, otherwise the casts
        // throw.
        dispatch((status as Number).toInt(), careStatusListener as CareStatusListener)
    }

    fun dispatch(status: Int, careStatusListener: CareStatusListener) {
        // Codes outside 1 to 5 are ignored.
        when (status) {
            1 -> careStatusListener.onBound()
            2 -> careStatusListener.onUnBind()
            3 -> careStatusListener.onCreate()
            4 -> careStatusListener.onStop()
            5 -> careStatusListener.onResume()
        }
    }
}
