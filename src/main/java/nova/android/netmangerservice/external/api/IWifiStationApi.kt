/*
 * Declares the Wi-Fi station provider contract: switching the station on or off and reading its
 * state, scanning for networks, connecting, disconnecting and forgetting networks, and registering
 * broadcasts and listeners for connection results. Every one of its fifteen methods declares
 * NovaUnsupportedException, so callers must handle an implementation without station support.
 * connect, connectWifi, disconnect and forgetPassword also declare NovaInvalidParamsException and
 * NovaException, and they accept nullable arguments.
 */
package nova.android.netmangerservice.external.api

import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider
import nova.android.netmangerservice.external.bean.wifistation.WifiBaseInfo
import nova.android.netmangerservice.external.bean.wifistation.WifiConnectionBean
import nova.android.netmangerservice.external.bean.wifistation.WifiListBean

/**
 * connect takes a WifiConnectionBean and connectWifi takes a WifiBaseInfo, while disconnect and
 * forgetPassword take the former. Listeners come in two kinds: a WifiConnectListener given through
 * setWifiConnectedListener, and IWifiStationListener instances that are added and removed in
 * pairs.
 */
interface IWifiStationApi : IProvider {

    /**
     * 设置wifi开关状态,
     */
    @Throws(NovaUnsupportedException::class)
    fun setStationState(state: Int): Boolean

    /**
     * 获取wifi开关状态值
     * @return Int 开关状态
     */
    @Throws(NovaUnsupportedException::class)
    fun getStationState(): Int

    /**
     * 扫描Wifi
     */
    @Throws(NovaUnsupportedException::class)
    fun getWifiList(): WifiListBean

    /**
     * 连接Wifi
     * @param stationInfo WifiConnectionBean
     */
    @Throws(NovaInvalidParamsException::class, NovaException::class, NovaUnsupportedException::class)
    fun connect(stationInfo: WifiConnectionBean?)

    /**
     * 连接Wifi
     * @param info WifiBaseInfo
     */
    @Throws(NovaInvalidParamsException::class, NovaException::class, NovaUnsupportedException::class)
    fun connectWifi(info: WifiBaseInfo?)

    /**
     * 断开Wifi
     * @param stationInfo WifiConnectionBean
     */
    @Throws(NovaInvalidParamsException::class, NovaException::class, NovaUnsupportedException::class)
    fun disconnect(stationInfo: WifiConnectionBean?)

    /**
     * 忘记Wifi
     * @param stationInfo WifiConnectionBean
     */
    @Throws(NovaInvalidParamsException::class, NovaException::class, NovaUnsupportedException::class)
    fun forgetPassword(stationInfo: WifiConnectionBean?)

    /**
     * 注册wifi 相关广播
     */
    @Throws(NovaUnsupportedException::class)
    fun registerBroadcast()

    /**
     * 获取wifi是否打开
     */
    @Throws(NovaUnsupportedException::class)
    fun isStationEnable():Boolean

    /**
     * 设置是否自动上报
     */
    @Throws(NovaUnsupportedException::class)
    fun setAutoReportEnable(enable: Boolean)

    /**
     * Takes the same kind of channelTag string that IWifiApApi.wifiStationApSwitch accepts, and
     * like every member here it may throw NovaUnsupportedException.
     */
    @Throws(NovaUnsupportedException::class)
    fun setChannelTag(channelTag:String)

    /**
     * wifi开关通知
     */
    @Throws(NovaUnsupportedException::class)
    fun setStationEnable(enable:Boolean)

    /**
     * 监听wifi连接状态
     */
    @Throws(NovaUnsupportedException::class)
    fun setWifiConnectedListener(listener: WifiConnectListener)

    /**
     * 添加wifi连接结果监听
     */
    @Throws(NovaUnsupportedException::class)
    fun addWifiListener(listener: IWifiStationListener)

    /**
     * 移除wifi连接结果监听
     */
    @Throws(NovaUnsupportedException::class)
    fun removeWifiListener(listener: IWifiStationListener)
}
