/*
 * Provider through which a screen power change listener is registered.
 */
package nova.android.screenpower.external.contract

import nova.android.moduleapi.IProvider

interface IScreenPowerStateChangeInjector : IProvider {
    fun inject(listener: IScreenPowerChangedListener)
}
