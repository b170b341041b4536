/*
 * Wraps Wi-Fi access point control behind IWifiApApi. Account reads and writes go through the
 * system setting Wi-Fi AP API, user choices are saved through the user info API, and the enable
 * flag and switch state live in shared preferences. Changing the account, or switching modes,
 * restarts the AP by turning it off and on when the stored enable flag is true. The station/AP
 * switch either waits for the target network to appear in scan results and connects to it, or
 * rewrites the AP account and brings the AP up. Isolation and power mode calls go straight to the
 * vendor network interface.
 */
package nova.android.netmangerservice.internal.impl

import android.content.Context
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.netmangerservice.external.api.IWifiApApi
import nova.android.netmangerservice.external.api.WifiListChangedListener
import nova.android.netmangerservice.external.bean.wifiap.ApAccountBean
import nova.android.netmangerservice.external.bean.wifiap.WifiSwitchBean
import nova.android.netmangerservice.external.bean.wifistation.WifiItem
import nova.android.syssettingcomponent.external.api.ISysSettingWifiApApi
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.vndk.VndkManager

class WifiApImpl : IWifiApApi {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("WifiApImpl")


    /**
     * Holds the keys "wifiApEnabled" and "wifiApSwitchState". None of the lateinit fields is
     * assigned in this class, so a method that reads one before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDb: ISharedPreference

    lateinit var mSysWifiAp: ISysSettingWifiApApi

    lateinit var mSystemUserInfoApi: ISystemUserInfoApi

    lateinit var mKernelInfoApi: ISystemKernelInfoApi

    /**
     * Asks NRouter to inject into this instance at construction, before any method can run.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    override fun getApAccount(): ApAccountBean {
        // Parses the JSON account string from the system setting API into an ApAccountBean.
        return JsonUtil.fromJson(mSysWifiAp.getWifiApAccount(), ApAccountBean::class.java)
    }

    /**
     * Rejects null, a channel outside 1..11, and an alias whose length is outside 1..24. For
     * example, a 25-character alias throws before anything is saved.
     */
    override fun setApAccount(apAccountBean: ApAccountBean?) {
        apAccountBean ?: throw NovaInvalidParamsException("param is null")
        // 信道只接受 1~11
        if (apAccountBean.channelId!! !in 1..11) {
            throw NovaInvalidParamsException("channelId is not between 1 and 11 ")
        }
        if (apAccountBean.aliasName.length !in 1..24) {
            throw NovaInvalidParamsException("aliasName size is not between 1 and 24, size = ${apAccountBean.aliasName.length}")
        }
        // Overwrites any suffix the caller supplied with the kernel default before the comparison
        // below.
        apAccountBean.suffix = mKernelInfoApi.defaultApSsidSuffix
        val config = getApAccount()
        if (config != null) {
            // Saves only when ssid(), password or channel differ from the current account. An
            // identical account leaves storage and the AP untouched.
            if (apAccountBean.ssid() != config.ssid() ||
                    apAccountBean.password != config.password ||
                    apAccountBean.channelId != config.channelId
            ) {
                mSystemUserInfoApi.saveUserApSsidPrefix(apAccountBean.aliasName)
                mSystemUserInfoApi.saveUserWifiApPassword(apAccountBean.password)
                mSystemUserInfoApi.saveUserApChannelId(apAccountBean.channelId)
                // Uses the stored flag, not the live state from getApState, to decide whether to
                // restart. The flag reads true when it was never saved.
                if (isApEnable()) {
                    // 这里只是更改写数据库，如果已经开启了AP，需要执行关闭重新打开保证刷新生效
                    setApState(false) // 关闭ap以修改ap account 然后再执行打开
                    setApState(true)
                }
            }
        }
    }

    @Throws(NovaTimeoutException::class)
    override fun getApState(): Boolean {
        return mSysWifiAp.isWifiApEnable()
    }

    @Throws(NovaTimeoutException::class)
    override fun setApState(enable: Boolean, isSaveToDb: Boolean) {
        // Changes the live AP state first and then, only when isSaveToDb is true, records it in
        // the flag read by isApEnable.
        mSysWifiAp.setWifiApEnable(enable)
        if (isSaveToDb) {
            setApEnable(enable)
        }
    }

    override fun isApEnable(): Boolean {
        return mDb.getBoolean("wifiApEnabled", true)
    }

    @Throws(NovaTimeoutException::class)
    override fun wifiStationApSwitch(wifiSwitchBean: WifiSwitchBean) {
        // Fails with code 36 when the configuration does not list the switch service.
        if (!ConfigurationManager.isServiceSupported("Network.WiFiApSwitch")) {
            throw NovaException(36.toShort(), "not support wifi ap switch")
        }
        mLogger.info("wifiStationApSwitch start... state:${wifiSwitchBean.state}")
        // Passes true for state 0 and false for any other state. When the switch returns false,
        // nothing is stored and only an error is logged.
        if (mSysWifiAp.switchWifiAP(wifiSwitchBean.state == 0)) {
            mLogger.info("wifiStationApSwitch success... state:${wifiSwitchBean.state}")
            setWifApSwitchState(wifiSwitchBean.state)
            if (wifiSwitchBean.ssid.isNullOrEmpty().not()) {
                // 防止未能扫描到需要的热点,待目标热点出现才尝试接入
                if (wifiSwitchBean.state == 1) {
                    // Captured by the listener and incremented on each scan callback.
                    var count = 0 //wifilist callback count
                    WifiConfigManager.getInstance().setWifiListChangedListener(object : WifiListChangedListener {
                        override fun wifiListChanged(wifiList: List<WifiItem>?) {
                            count++
                            mLogger.info("wifiStationApSwitch success... wifilist callback,count:{}", count)
                            // On the third callback the listener is removed, but that callback's
                            // list is still searched, so a match on the third scan still connects.
                            if (count >= 3) { // 3次没搜索到还是没搜索到吧
                                WifiConfigManager.getInstance().setWifiListChangedListener(null)
                            }
                            wifiList?.let { wifiItems ->
                                wifiItems.firstOrNull { it.ssid == wifiSwitchBean.ssid }?.let {
                                    // Removing the listener before connecting stops later scans
                                    // from starting a second connect.
                                    WifiConfigManager.getInstance().setWifiListChangedListener(null)
                                    // A null or empty password selects the open-network
                                    // tryConnect.
                                    if (wifiSwitchBean.password != null && wifiSwitchBean.password != "") {
                                        WifiConfigManager.getInstance().tryConnect(wifiSwitchBean.ssid, wifiSwitchBean.password)
                                    } else {
                                        WifiConfigManager.getInstance().tryConnect(wifiSwitchBean.ssid)
                                    }
                                }
                            }
                        }
                    })
                } else {
                    // Drops any listener left by an earlier state-1 switch, so it cannot connect
                    // while the AP is being set up.
                    WifiConfigManager.getInstance().setWifiListChangedListener(null)
                    // 关闭连接热点
                    val apAccount = getApAccount()
                    if (apAccount != null) {
                        // Builds the full SSID from the requested prefix and the kernel suffix to
                        // compare with the current account. The channel is left unchanged.
                        val head = "${wifiSwitchBean.ssid}${mKernelInfoApi.defaultApSsidSuffix}"
                        if (head != apAccount.ssid() || wifiSwitchBean.password != apAccount.password) {
                            mSystemUserInfoApi.saveUserApSsidPrefix(wifiSwitchBean.ssid)
                            mSystemUserInfoApi.saveUserWifiApPassword(wifiSwitchBean.password ?: "")
                        }
                        // Turns the AP off first only when the stored flag says it is on, then
                        // always turns it on.
                        if (isApEnable()) {
                            setApState(false) // 关闭ap以修改ap account 然后再执行打开
                        }
                        setApState(true)
                        mLogger.info("wifiStationApSwitch success...setApstate true ssid:{}", head)
                    }
                }
            } else {
                mLogger.warn("wifiStationApSwitch success but not connect ssid is empty, state:{}", wifiSwitchBean.state)
            }
        } else {
            mLogger.error("wifiStationApSwitch failed ssid is empty, state:{}", wifiSwitchBean.state)
        }
    }

    override fun wifiStationApSwitch(wifiSwitchBean: WifiSwitchBean, channelTag: String) {
        // Sets the shared channelTag on WifiStationImpl before the switch runs. It stays set even
        // if the switch throws.
        WifiStationImpl.channelTag = channelTag
        wifiStationApSwitch(wifiSwitchBean)
    }

    override fun setApWallStatus(enable: Boolean): Boolean {
        // Maps true to 1 and false to 0. Any result other than -1 counts as success.
        return VndkManager.getNetwork().setAPIsolationEnable(if (enable) 1 else 0) != -1
    }

    override fun getApWallStatus(): Boolean {
        // Only a result of exactly 1 reads as enabled.
        return VndkManager.getNetwork().getAPIsolationEnable() == 1
    }

    override fun setApPowerMode(mode: Int): Boolean {
        return VndkManager.getNetwork().setApPowerMode(mode) != -1
    }

    override fun getApPowerMode(): Int {
        // Returns the vendor value as is.
        return VndkManager.getNetwork().getApPowerMode()
    }

    override fun getWifiApSwitchState(): Int {
        // Reads the state stored by a successful switch, or 0 if none was stored.
        return mDb.getInt("wifiApSwitchState", 0)
    }

    private fun setApEnable(enabled: Boolean) {
        mDb.saveBoolean("wifiApEnabled", enabled)
    }

    private fun setWifApSwitchState(state: Int) {
        mDb.saveInt("wifiApSwitchState", state)
    }

    /**
     * Empty; the context is not used.
     */
    override fun init(context: Context) {
    }
}
