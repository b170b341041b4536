/*
 * Provider that takes a client injector, which may be null, and a player error code.
 */
package nova.android.localsessioncomponent.external.api

import nova.android.localsessioncomponent.external.contract.LocalSocketClientInjector
import nova.android.moduleapi.IProvider

interface ILocalSocketClientApi : IProvider {
    fun setInjector(injector: LocalSocketClientInjector?)
    fun setPlayerError(error: Int)
}
