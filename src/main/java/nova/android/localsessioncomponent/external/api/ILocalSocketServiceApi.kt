/*
 * Provider on which a receiver for local socket messages, possibly null, is set.
 */
package nova.android.localsessioncomponent.external.api

import nova.android.localsessioncomponent.external.contract.LocalSocketReceiver
import nova.android.moduleapi.IProvider

interface ILocalSocketServiceApi : IProvider {
    fun setListener(list: LocalSocketReceiver?)
}
