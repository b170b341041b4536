/*
 * Maps integer care status codes to CareStatusListener callbacks: 1 bound, 2 unbind, 3 create, 4
 * stop and 5 resume. Any other code calls nothing.
 */
package nova.android.careservice.internal.contract

import nova.android.careservice.external.contract.CareStatusListener
import nova.android.dispatchcomponent.ImmediateListenerDispatcher

class CareStatusDispatcher : ImmediateListenerDispatcher<CareStatusListener, Int>() {
    override fun dispatch(status: Int, careStatusListener: CareStatusListener) {
        when (status) {
            1 -> careStatusListener.onBound()
            2 -> careStatusListener.onUnBind()
            3 -> careStatusListener.onCreate()
            4 -> careStatusListener.onStop()
            5 -> careStatusListener.onResume()
        }
    }
}
