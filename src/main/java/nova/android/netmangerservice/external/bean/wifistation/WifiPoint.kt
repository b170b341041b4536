/*
 * List item describing one Wi-Fi access point, filled from a scan result and optionally from a
 * saved configuration. loadResult sets the SSID, BSSID, signal level and security text, while
 * loadConfiguration and removeConfig switch the saved-configuration state on and off.
 */
package nova.android.netmangerservice.external.bean.wifistation

import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.netmangerservice.internal.impl.util.WifiUtil

class WifiPoint: WifiListItemBean() {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("WifiPoint")

    var displayState = 0
    var hiddenSSID = false
    var wifiConfiguration: WifiConfiguration? = null
    var networkId = -1

    /**
     * 加载配置信息: networkId, 状态
     */
    fun loadConfiguration(config: WifiConfiguration?) {
        mLogger.info("loadConfiguration()")
        wifiConfiguration = config
        // A null config keeps the previous networkId, yet wifiConfiguration is still cleared to
        // null and displayState still becomes 1.
        networkId = config?.networkId ?: networkId
        displayState = 1
    }

    fun removeConfig() {
        mLogger.info("removeConfig()")
        wifiConfiguration = null
        // Puts networkId and displayState back to their initial values of -1 and 0.
        networkId = -1
        displayState = 0
    }

    /**
     * 加载热点信息.
     * 设置ssid, bssid, security, 以及信号强度level
     * @param result
     */
    fun loadResult(result: ScanResult?) {
        if (result == null) return

        val security = WifiUtil.getSecurity(result.capabilities)
        setLevel(WifiUtil.getLevel(result.level))
        // Quotes around the SSID are stripped before it is stored.
        setSsid(WifiUtil.removeDoubleQuotes(result.SSID))
        setBssid(result.BSSID)
        // PSK类型仅在security为2时读取
        setSecurity(WifiUtil.getSecurityDescription(
            security,
            if (security == 2)
                WifiUtil.getPskType(result.capabilities)
            else 0
        ))
    }
}
