/*
 * Adapts VpnApi results to the router's ResponseResult format. NRouter injection in init fills
 * vpnApi, so that field must be set before any method runs. openVpn and closeVpn forward to
 * setVpnInfo unchanged, and connectVpn passes no listener, so its outcome is not reported.
 */
package nova.android.vpncontroller

import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.bean.ResultBean
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.vpnservice.external.api.VpnApi
import nova.android.vpnservice.external.bean.VpnConnectionInfo

class VpnController {

    lateinit var vpnApi: VpnApi

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * With no info the result is error code 19 and a message; otherwise the info object itself is
     * the success payload.
     */
    fun getVpnInfo(): ResponseResult = vpnApi.getVpnInfo()?.run {
        ResponseResult.success(this)
    } ?: ResponseResult.error(19.toShort(), "no vpn connection")

    fun setVpnInfo(data: VpnConnectionInfo?, listener: ResponseListener?) {
        data?.let {
            vpnApi.setVpnInfo(data, object : ResultCallBack<String> {
                override fun onCallBack(
                    data: String?,
                    statusCode: Short,
                    errorDetail: String?
                ) {
                    // Status 0 counts as success, and the returned string is wrapped in a
                    // ResultBean.
                    if (statusCode == 0.toShort()) {
                        listener?.response(ResponseResult.success(ResultBean(data)))
                    } else {
                        listener?.response(ResponseResult.error(statusCode, errorDetail))
                    }
                }
            })
        } ?: also {
            listener?.response(ResponseResult.invalidJson())
        }
    }

    fun closeVpn(data: VpnConnectionInfo?, listener: ResponseListener?) {
        setVpnInfo(data, listener)
    }

    fun openVpn(data: VpnConnectionInfo?, listener: ResponseListener?) {
        setVpnInfo(data, listener)
    }

    fun connectVpn(data: VpnConnectionInfo?) {
        setVpnInfo(data, null)
    }
}
