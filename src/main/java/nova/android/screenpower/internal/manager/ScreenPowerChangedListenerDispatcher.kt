/*
 * Forwards a boolean screen power state to an IScreenPowerChangedListener through
 * screenPowerStateChanged; ScreenPowerManger.saveState hands it each newly saved state.
 */
package nova.android.screenpower.internal.manager

import nova.android.dispatchcomponent.ImmediateListenerDispatcher
import nova.android.screenpower.external.contract.IScreenPowerChangedListener

object ScreenPowerChangedListenerDispatcher : ImmediateListenerDispatcher<IScreenPowerChangedListener, Boolean>() {
    override fun dispatch(data: Boolean, listener: IScreenPowerChangedListener) {
        listener.screenPowerStateChanged(data)
    }
}
