/*
 * Runs Wi-Fi station mode as a singleton that is set up on first access. Setup starts a background
 * handler thread and builds a WifiStationHandler on it with the WifiManager. It then registers a
 * receiver that turns four Wi-Fi broadcasts into numbered messages for that handler. Public calls
 * act directly on WifiManager or the framework, then post a message so the handler can update its
 * state. The handler's wifiListManager is shared: its connectingWifi blocks a second connect until
 * it is cleared, and its point list is read under its lock.
 */
package nova.android.netmangerservice.internal.impl

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.HandlerThread
import android.os.Message
import android.os.RemoteException
import nova.android.broadcastcomponent.receiver.ReceiverListener
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.exceptioncomponent.NovaCheckException
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaNotExistException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.DeviceType
import nova.android.netmangerservice.external.api.IWifiStationListener
import nova.android.netmangerservice.external.bean.wifistation.WifiListItemBean
import nova.android.netmangerservice.external.bean.wifistation.WifiPoint
import nova.android.netmangerservice.internal.impl.util.WifiUtil
import nova.system.sdk.inter.framework.external.FrameworkManager

object WifiStationManager {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("WifiStationManager")

    internal val mWifiManager: WifiManager by lazy {
        BaseApplication.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    private val mWifiReceiver: WifiStationReceiver by lazy {
        WifiStationReceiver(
            BaseApplication.getAppContext().applicationContext
        )
    }

    /**
     * Assigned in init, which finishes before any member of the object can be called, so it is
     * never read unset.
     */
    internal var mWifiHandler: WifiStationHandler

    init {
        val handlerThread = HandlerThread("wifi_handler")
        // Must start before looper is read, because HandlerThread.getLooper returns null for a
        // thread that is not yet alive.
        handlerThread.start()
        mWifiHandler = WifiStationHandler(handlerThread.looper, mWifiManager)
        // Scan and state broadcasts post empty messages, while the two STATE_CHANGE actions pass
        // the Intent as obj so the handler can read its extras; other actions are ignored.
        mWifiReceiver.registerReceiver(ReceiverListener { _, intent ->
            mLogger.info("registerReceiver: action = " + intent?.action)
            when (intent.action) {
                "android.net.wifi.WIFI_STATE_CHANGED" -> {
                    mWifiHandler.sendEmptyMessage(7)
                }
                "android.net.wifi.SCAN_RESULTS" -> {
                    mWifiHandler.sendEmptyMessage(6)
                }
                "android.net.wifi.STATE_CHANGE" -> {
                    mWifiHandler.sendMessage(
                        Message.obtain(
                            mWifiHandler,
                            5,
                            intent
                        )
                    )
                }
                "android.net.wifi.supplicant.STATE_CHANGE" -> {
                    mWifiHandler.sendMessage(
                        Message.obtain(
                            mWifiHandler,
                            8,
                            intent
                        )
                    )
                }
            }
        })
        mWifiHandler.sendEmptyMessage(4)
    }

    fun addListener(listener: IWifiStationListener) {
        // Listeners live in the handler's dispatcher, so registration and notification share one
        // owner.
        mWifiHandler.dispatcher.add(listener)
    }

    fun removeListener(listener: IWifiStationListener) {
        mWifiHandler.dispatcher.remove(listener)
    }

    fun isWifiEnable(): Boolean {
        // Reads the enabled state from the framework rather than from mWifiManager.
        return FrameworkManager.framework.isWifiEnabled()
    }

    @Throws(RemoteException::class, nova.system.sdk.inter.core.basecomponent.exception.NovaException::class)
    fun setWifiEnable(enable: Boolean) {
        FrameworkManager.framework.setWifiEnabled(enable)
    }

    fun getWifiList(): List<WifiListItemBean>? {
        // The message only goes into the queue, so the copy below reflects the list as it is now,
        // before the handler processes message 4.
        mWifiHandler.sendEmptyMessage(4)
        mWifiHandler.wifiListManager.sortWifiPointList()
        // Read under the lock the handler rebuilds the list with, so a rebuild cannot clear or
        // add points while they are copied.
        return synchronized(mWifiHandler.wifiListManager.lock) {
            // Copies each point into a new bean, so callers never hold the live WifiPoint objects.
            mWifiHandler.wifiListManager.getWifiList().map {
                WifiListItemBean().apply {
                    ssid = it.ssid
                    bssid = it.bssid
                    level = it.level
                    security = it.security
                    state = it.displayState
                }
            }
        }
    }

    /**
     * Returns true only when enableNetwork accepts the network id, and checkWifiConnectState may
     * throw before any state changes. Example: a visible saved network with networkId 5 and a null
     * password keeps its saved config, skips addNetwork and enables id 5.
     */
    fun connectWifi(ssid: String, password: String?, security: String?, isHidden: Boolean): Boolean {
        var config: WifiConfiguration? = null
        var netId = -1
        val point = checkWifiConnectState(ssid, isHidden)
        // A hidden network has no scanned point, so the caller's security is used; otherwise the
        // scanned point's security overrides the argument.
        val sec = if (isHidden) security else point?.security

        // This call also disables every other saved network, so the target network can only be
        // joined through the config chosen here.
        config = resetWifiConfigurationFromSSID(ssid, password, sec)
        val tempConfig = WifiUtil.createWifiConfig(ssid, password ?: "", WifiUtil.getSecurity(sec ?: ""))
        tempConfig.hiddenSSID = isHidden
        // For a hidden network, a point built from the arguments is added to the list, so it can
        // be tracked while connecting; the config from resetWifiConfigurationFromSSID is not used
        // on this path.
        if (isHidden) {
            mWifiHandler.wifiListManager.connectingWifi = WifiPoint().apply {
                this.ssid = ssid
                this.hiddenSSID = true
                this.security = security
            }
            mWifiHandler.wifiListManager.addWifiPoint(mWifiHandler.wifiListManager.connectingWifi!!)
            netId = mWifiManager.addNetwork(tempConfig)
        } else {
            mWifiHandler.wifiListManager.connectingWifi = point
            config = config ?: run {
                mLogger.info("createWifiConfig")
                tempConfig
            }

            // A networkId of -1 means the config is not yet stored in WifiManager, so it is added
            // and the returned id is used, which is -1 if adding fails.
            netId = if (config.networkId == -1) {
                mWifiManager.addNetwork(config)
            } else {
                config.networkId
            }
        }
        mLogger.info("connectWifi: netId = $netId")
        return if (netId != -1) {
            // Records the id on the connecting point so later handler events can be matched to it.
            mWifiHandler.wifiListManager.connectingWifi?.networkId = netId
            val enableRes = mWifiManager.enableNetwork(netId, true)
            mLogger.info("connectWifi: enableNetwork res = $enableRes")
            if (enableRes) {
                mWifiHandler.sendEmptyMessage(1)
            } else {
                // Clearing connectingWifi lets a later connect get past checkWifiConnectState, and
                // forget removes the entry that failed.
                mWifiHandler.wifiListManager.connectingWifi = null
                forget(ssid)
            }
            enableRes
        } else {
            mWifiHandler.wifiListManager.connectingWifi = null
            forget(ssid)
            mLogger.debug("netId $netId is invalid")
            false
        }
    }

    /**
     * Returns the saved config whose SSID, with quotes removed, matches ssid, or null. If several
     * match, the last one wins. Every non-matching saved network is disabled along the way.
     */
    internal fun resetWifiConfigurationFromSSID(ssid: String, password: String?, security: String?): WifiConfiguration? {
        var wifiConfig: WifiConfiguration? = null
        mLogger.info("enter resetWifiConfigurationFromSSID")
        val securityType = WifiUtil.getSecurity(security ?: "")
        // 获取当前手机已保存的wifi config信息
        val list: List<WifiConfiguration> = mWifiManager.configuredNetworks
        for (wificonfig: WifiConfiguration in list) {
            mLogger.info("resetWifiConfigurationFromSSID has saved config ssid : ${wificonfig.SSID} , is hiddenSSID: ${wificonfig.hiddenSSID} , netid: ${wificonfig.networkId} ")
            if (WifiUtil.removeDoubleQuotes(ssid) == WifiUtil.removeDoubleQuotes(wificonfig.SSID)) {
                wifiConfig = wificonfig
            } else {
                val result = mWifiManager.disableNetwork(wificonfig.networkId)
                mLogger.info("resetWifiConfigurationFromSSID disableNetwork $result")
            }
        }

        // The saved entry is kept for open networks (security type 0) or when no new password is
        // given; otherwise null is returned so the caller builds a fresh config.
        if (wifiConfig == null || securityType == 0 || password.isNullOrEmpty()) {
            return wifiConfig
        } else {
            // A new password was given for a secured saved network: drop the old entry so a fresh config is created
            try {
                forget(ssid)
                wifiConfig = null
            } catch (e: NovaException) {
                return null
            }
            return wifiConfig
        }
    }

    /**
     * Preconditions for connecting: Wi-Fi must be enabled, no connection may be in progress, and a
     * visible network must appear in the scanned list. Hidden networks skip the lookup and yield
     * null.
     */
    internal fun checkWifiConnectState(ssid: String, isHidden: Boolean): WifiPoint? {
        if (!isWifiEnable()) {
            throw NovaCheckException("wifi is not enable")
        }
        val connectingWifi = mWifiHandler.wifiListManager.connectingWifi
        if (connectingWifi != null) {
            mLogger.error("the ${connectingWifi.ssid} connecting, please wait try...")
            throw NovaException(message = "the ${connectingWifi.ssid} connecting, please wait try...")
        }
        var point: WifiPoint? = null
        if (!isHidden) {
            point = mWifiHandler.wifiListManager.findWifiBySSid(ssid)
            if (point == null) {
                mLogger.error("connectWifi: not find wifi point, ssid = $ssid")
                throw NovaNotExistException("connectWifi: not find wifi point, ssid = $ssid")
            }
        }
        return point
    }


    /**
     * Removes the first saved config whose unquoted SSID equals ssid, where a null ssid is
     * compared as "". Message 3 carrying ssid is posted only when removal succeeds. When nothing
     * matches, it throws NovaNotExistException instead of returning false.
     */
    fun forget(ssid: String?): Boolean {
        mLogger.info("enter forget ssid\uff1a$ssid")
        val wifiConfigurationList = mWifiManager.configuredNetworks
        val config = wifiConfigurationList?.find {
            WifiUtil.removeDoubleQuotes(ssid ?: "") == WifiUtil.removeDoubleQuotes(it.SSID)
        }
        if (config != null) {
            val res = mWifiManager.removeNetwork(config.networkId)
            mLogger.info("forget: ssid $ssid, networkId = ${config.networkId}, res = $res")
            // saveConfiguration is skipped on RK356X and RK3328 device types.
            if (!ConfigurationManager.isDeviceMatch(DeviceType.RK356X, DeviceType.RK3328)) {
                mWifiManager.saveConfiguration()
            }
            if (res) {
                mWifiHandler.sendMessage(
                    Message.obtain(
                        mWifiHandler,
                        3,
                        ssid
                    )
                )
            }
            return res
        } else {
            mLogger.info("forget: the $ssid not find in wif configuration")
            throw NovaNotExistException("forget: the $ssid not find in wif configuration")
        }
    }

    fun forgetOtherWifi(ssid: String?) {
        mLogger.info("enter forgetOtherWifi filter except $ssid" + " , others wifi")
        val wifiConfigurationList = mWifiManager.configuredNetworks

        wifiConfigurationList?.filter {
            // The stored SSID is unquoted but ssid is compared as given, so a quoted argument
            // matches nothing and every saved network is forgotten.
            WifiUtil.removeDoubleQuotes(it.SSID) != ssid
        }?.forEach {
            // Each failure is swallowed so the remaining networks are still processed.
            try {
                forget(WifiUtil.removeDoubleQuotes(it.SSID))
            } catch (e: Exception) {
                // a network that cannot be removed is skipped
            }
        }
    }

    fun clearWifiList() {
        mWifiHandler.wifiListManager.clearWifiList()
    }

    @Throws(Throwable::class)
    fun disconnect(ssid: String?): Boolean {
        // Counts as connected only when a BSSID is present and the unquoted current SSID equals
        // ssid. Example: ssid "Lab" with the current SSID "\"Lab\"" and a non-null BSSID matches.
        val wifiInfo = mWifiManager.connectionInfo.let {
            if (it.bssid != null && ssid == WifiUtil.removeDoubleQuotes(it.ssid)) {
                it
            } else {
                null
            }
        }
        if (wifiInfo == null) {
            mLogger.info("disconnect: the $ssid not connected")
            throw NovaNotExistException("disconnect: the $ssid not connected")
        } else {
            // The network is disabled before disconnecting, so the framework does not pick it
            // again on its own; -1 means there is no saved network id to disable.
            if (wifiInfo.networkId != -1) {
                mWifiManager.disableNetwork(wifiInfo.networkId)
            }
            val res = mWifiManager.disconnect()
            mLogger.info("disconnect: ssid = $ssid, networkId = ${wifiInfo.networkId}, res = $res")
            if (res) {
                // Message 2 with ssid is posted only when the disconnect is accepted.
                mWifiHandler.sendMessage(
                    Message.obtain(
                        mWifiHandler,
                        2,
                        ssid
                    )
                )
            }
            return res
        }
    }
}
