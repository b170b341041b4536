/*
 * Provider that registers and unregisters NetworkChangeListener callbacks for connectivity
 * changes.
 */
package nova.android.netcomponent.external.api

import nova.android.moduleapi.IProvider
import nova.android.netcomponent.external.contract.NetworkChangeListener

interface INetworkChangeApi: IProvider {
    fun addNetworkChangeListener(listener: NetworkChangeListener)

    fun removeNetworkChangeListener(listener: NetworkChangeListener)
}
