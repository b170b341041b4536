package nova.system.sdk.inter.framework.external

import nova.system.sdk.inter.core.IResponseCallback

/**
 * VPN of the framework: connect (answered on the listener), disconnect and the connect status.
 */
interface IVpn {

    /**
     * Gives no return value; the outcome reaches listener as a String.
     */
    fun connectVpn(
        name: String,
        protocolType: Int,
        serverPath: String,
        userName: String,
        password: String,
        secretKey: String,
        timeOut: Long,
        listener: IResponseCallback<String>
    )

    fun disconnectVpn(): Boolean

    /**
     * Status comes back as an Int code.
     */
    fun getVpnConnectStatus(): Int
}
