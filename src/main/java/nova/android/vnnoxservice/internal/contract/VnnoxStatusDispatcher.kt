/*
 * Turns an integer status code into the matching VnnoxStatusListener callback.
 */
package nova.android.vnnoxservice.internal.contract

import nova.android.dispatchcomponent.ImmediateListenerDispatcher
import nova.android.vnnoxservice.external.contract.VnnoxStatusListener

/**
 * 分发 vnnox 启停的回调
 */
class VnnoxStatusDispatcher : ImmediateListenerDispatcher<VnnoxStatusListener, Int>() {

    override fun dispatch(data: Int, listener: VnnoxStatusListener) {
        // Codes 1 to 5 select bound, unbind, create, stop and resume in that order; any other code
        // calls nothing.
        when (data) {
            1 -> listener.onBound()
            2 -> listener.onUnBind()
            3 -> listener.onCreate()
            4 -> listener.onStop()
            5 -> listener.onResume()
        }
    }
}
