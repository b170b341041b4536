/*
 * Declares the VPN module's service contract: getVpnInfo returns a connection record or null, and
 * setVpnInfo submits a request whose outcome reaches the listener, throwing
 * NovaInvalidParamsException on bad input.
 */
package nova.android.vpnservice.external.api

import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.moduleapi.IProvider
import nova.android.vpnservice.external.bean.VpnConnectionInfo

interface VpnApi : IProvider {

    fun getVpnInfo() : VpnConnectionInfo?

    /**
     * 设置VPN信息，可以执行断开vpn操作
     * @param vpnConnectionInfo vpn信息
     */
    @Throws(NovaInvalidParamsException::class)
    fun setVpnInfo(vpnConnectionInfo: VpnConnectionInfo, listener: ResultCallBack<String>)
}
