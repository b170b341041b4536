/*
 * Connectivity callbacks: connected with NetworkInfo details, or disconnected.
 */
package nova.android.netcomponent.external.contract

import android.net.NetworkInfo

/**
 * 网络状态监听
 */
interface NetworkChangeListener {
    fun onConnected(networkInfo: NetworkInfo)

    fun onDisconnected()
}
