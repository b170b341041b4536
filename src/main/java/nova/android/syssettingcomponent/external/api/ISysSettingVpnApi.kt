package nova.android.syssettingcomponent.external.api

import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.moduleapi.IProvider

/**
 * @Description: Vpn连接相关业务实现对外Api定义
 */
interface ISysSettingVpnApi : IProvider {
    /**
     * 连接Vpn
     *
     * @param name          Vpn连接名称
     * @param protocolType  Vpn连接协议
     * @param server        service 服务器地址
     * @param username      username 用户名
     * @param password      password 密码
     * @param secretKey     Pre-shared key 验证key
     */
    @Throws(NovaInvalidParamsException::class)
    fun connectVpn(name: String, protocolType: Int, server: String, username: String, password: String, secretKey: String, timeOut: Long, listener: ResultCallBack<String>)
    
    /**
     * 断开Vpn连接
     */
    fun disconnectVpn(): Boolean
    
    /**
     * Vpn是否已经建立
     *
     * @return  true: Vpn已经建立
     */
    fun isVpnConnected(): Boolean
}
