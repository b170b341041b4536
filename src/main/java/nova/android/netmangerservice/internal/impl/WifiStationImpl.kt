/*
 * Adapts IWifiStationApi calls onto the WifiConfigManager singleton, which does the Wi-Fi work,
 * and onto the injected mDb preference store. Most commands check the SSID, forward it to the
 * manager and turn its integer result into an exception: 0 becomes NovaException code 1, -1
 * becomes code 19, and any other value counts as success. The station-enable flag is kept in mDb,
 * apart from the radio state. Listener calls are split between WifiConfigManager (connect and
 * auto-report) and WifiStationManager (station listeners).
 */
package nova.android.netmangerservice.internal.impl

import android.content.Context
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.moduleapi.NRouter
import nova.android.netmangerservice.external.api.IWifiStationApi
import nova.android.netmangerservice.external.api.IWifiStationListener
import nova.android.netmangerservice.external.api.WifiConnectListener
import nova.android.netmangerservice.external.bean.wifistation.WifiBaseInfo
import nova.android.netmangerservice.external.bean.wifistation.WifiConnectionBean
import nova.android.netmangerservice.external.bean.wifistation.WifiListBean

class WifiStationImpl : IWifiStationApi {

    /**
     * Filled by NRouter injection in the init block; isStationEnable and setStationEnable throw if
     * that injection left it unset.
     */
    lateinit var mDb: ISharedPreference

    companion object {
        /**
         * Held in the companion, so the last tag set through any instance is the one every
         * instance sees.
         */
        var channelTag : String? = null
    }

    override fun init(context: Context) {
    }

    /**
     * Runs at construction, so mDb is set before any interface method runs; init(context) does
     * nothing.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    override fun registerBroadcast() {
        WifiConfigManager.getInstance().registerReceiver()
    }

    override fun setChannelTag(channelTag: String) {
        WifiStationImpl.channelTag = channelTag
    }

    /**
     * 获取当前Wifi状态
     * @return 当前 Wifi 的状态, 1代表wifi启动
     */
    override fun getStationState(): Int {
        // Maps the radio state to the same 1/0 convention that setStationState accepts.
        return if (WifiConfigManager.getInstance().isWifiEnabled()) 1 else 0
    }

    /**
     * 设置wifi的状态
     * @param state Wifi 的开启状态 0 关闭 1 开启
     */
    override fun setStationState(state: Int): Boolean {
        // The stored flag follows the request even when the manager call below returns false; only
        // exactly 1 enables, so 2 or -1 both disable.
        setStationEnable(state == 1)
        return WifiConfigManager.getInstance().setWifiEnabled(state == 1)
    }

    /**
     * 获取附近的Wifi列表
     * @return 返回Wif列表信息
     */
    override fun getWifiList(): WifiListBean {
        val result = WifiListBean()
        // Each access point is copied field by field into a new WifiInfoBean; an empty scan gives
        // a bean holding an empty list.
        val wifiInfos = WifiConfigManager.getInstance().getAccessPointInfos()
        val wifiInfoList = ArrayList<WifiListBean.WifiInfoBean>()
        wifiInfos.forEach{
            val wifi = WifiListBean.WifiInfoBean()
            wifi.setSsid(it.SSID)
            wifi.setBssid(it.BSSID)
            wifi.setLevel(it.level)
            wifi.setSecurity(it.securityDescription)
            wifi.setState(it.displayState)
            wifiInfoList.add(wifi)
        }
        result.setResult(wifiInfoList)
        return result
    }

    /**
     * 连接Wifi
     * @param stationInfo Wifi信息
     */
    override fun connect(stationInfo: WifiConnectionBean?) {
        if (stationInfo == null || stationInfo.getSsid().isEmpty()){
            throw NovaInvalidParamsException("param is invalid")
        }
        val pwd = stationInfo.getPassword()
        // A null or empty password selects the one-argument tryConnect; otherwise both SSID and
        // password are passed.
        val code = when{
            !pwd.isNullOrEmpty() -> WifiConfigManager.getInstance().tryConnect(stationInfo.getSsid(), stationInfo.getPassword())
            else -> WifiConfigManager.getInstance().tryConnect(stationInfo.getSsid())
        }
        // Only 0 and -1 fail; a result of 1 or 2, for example, returns normally.
        when (code) {
            0 -> throw NovaException(1, "connect ${stationInfo.getSsid()} failed")
            -1 -> throw NovaException(19, "this ${stationInfo.getSsid()} is not exist")
            else -> return
        }
    }

    override fun connectWifi(info: WifiBaseInfo?) {
        // Delegates to connect, so the same null and empty-SSID checks and error codes apply.
        connect(info)
    }

    /**
     * 断开Wifi
     * @param stationInfo Wifi信息
     */
    override fun disconnect(stationInfo: WifiConnectionBean?) {
        if (stationInfo == null || stationInfo.getSsid().isEmpty()){
            throw NovaInvalidParamsException("param is invalid")
        }
        val code = WifiConfigManager.getInstance().disconnect(stationInfo.getSsid())
        when (code) {
            0 -> throw NovaException(1, "disconnect ${stationInfo.getSsid()} failed")
            -1 -> throw NovaException(19, "this ${stationInfo.getSsid()} is not exist")
            else -> return
        }
    }

    /**
     * 忘记该Wifi密码
     * @param stationInfo Wifi信息
     */
    override fun forgetPassword(stationInfo: WifiConnectionBean?) {
        if (stationInfo == null || stationInfo.getSsid().isEmpty()){
            throw NovaInvalidParamsException("param is invalid")
        }
        val code = WifiConfigManager.getInstance().forget(stationInfo.getSsid())
        when (code) {
            0 -> throw NovaException(1, "forgetPassword ${stationInfo.getSsid()} failed")
            -1 -> throw NovaException(19, "this ${stationInfo.getSsid()} is not exist")
            else -> return
        }
    }

    /**
     * 查询是否开启Wifi模式
     * @return 当前状态是否开启Wifi
     */
    override fun isStationEnable(): Boolean {
        // Reads the flag written by setStationEnable and setStationState, not the live radio state
        // that getStationState reports.
        return mDb.getBoolean("wifiStationEnbale")
    }

    override fun setStationEnable(enable: Boolean) {
        mDb.saveBoolean("wifiStationEnbale", enable)
    }

    /**
     * 设置自动推送wifi变化
     * @param enable 回调是否使能
     */
    override fun setAutoReportEnable(enable: Boolean) {
        WifiConfigManager.getInstance().setWifiStationListAutoReport(enable)
    }
    override fun setWifiConnectedListener(listener: WifiConnectListener) {
        WifiConfigManager.getInstance().setWifiConnectListener(listener)
    }

    override fun addWifiListener(listener: IWifiStationListener) {
        WifiStationManager.addListener(listener)
    }

    override fun removeWifiListener(listener: IWifiStationListener) {
        WifiStationManager.removeListener(listener)
    }
}
