/*
 * Holds a single NetWorkControllerImpl, created with this object, and returns that same instance
 * from every getExNetWork call.
 */
package nova.system.sdk.inter.extendbusiness.network

import nova.system.sdk.inter.extendbusiness.network.external.INetWorkController
import nova.system.sdk.inter.extendbusiness.network.internal.NetWorkControllerImpl

object ExNetworkManager {

    private val netWorkImpl: INetWorkController = NetWorkControllerImpl()

    fun getExNetWork():INetWorkController{
        return netWorkImpl
    }
}
