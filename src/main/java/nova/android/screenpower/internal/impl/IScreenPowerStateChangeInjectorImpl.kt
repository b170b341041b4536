/*
 * Registers each listener by handing it to ScreenPowerChangedListenerDispatcher.
 */
package nova.android.screenpower.internal.impl

import android.content.Context
import nova.android.screenpower.external.contract.IScreenPowerChangedListener
import nova.android.screenpower.external.contract.IScreenPowerStateChangeInjector
import nova.android.screenpower.internal.manager.ScreenPowerChangedListenerDispatcher

class IScreenPowerStateChangeInjectorImpl : IScreenPowerStateChangeInjector {
    override fun inject(listener: IScreenPowerChangedListener) {
        ScreenPowerChangedListenerDispatcher.add(listener)
    }

    /**
     * Left empty; inject does not depend on it.
     */
    override fun init(context: Context) {
    }
}
