/*
 * Maps a login IP to a connection type by finding the IP's entry in an ARP list and reading that
 * entry's interface name. In the wlan0 case it also asks the injected system Wi-Fi AP API whether
 * the hotspot is on. Every unmatched or unrecognised case yields -1.
 */
package nova.android.netmangerservice.internal.impl

import nova.android.configurationcomponent.ConfigurationManager
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingWifiApApi
import nova.android.toolscomponent.bean.NetArpBean

object TCPNetworkManager {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("TCPNetworkManager")
    /**
     * Filled by NRouter injection in init and read only in the wlan0 case.
     */
    lateinit var mSysWifiAp: ISysSettingWifiApApi

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * 获取当前的tcp连接方式
     */
    @Throws(NovaTimeoutException::class)
    fun getTcpConnectedType(
        list: List<NetArpBean>?,
        loginIP: String?
    ) : Int {
        // A null or empty login IP yields -1 before the list is scanned.
        if (loginIP?.isEmpty() != false) {
            mLogger.warn("loginIP is null , return")
            return -1
        }

        list?.forEach { netArpBean ->
            mLogger.info("arpList ip: ${netArpBean.ip} , device: ${netArpBean.device} , flag: ${netArpBean.flag}")
            // Entries with a null IP become empty and never match a non-empty login IP.
            val arpIP = netArpBean.ip ?: ""
            if (loginIP == arpIP) {
                // The first entry with a matching IP decides the result. An unrecognised device
                // returns -1 at once, without checking later entries.
                return when (netArpBean.device) {
                    "rndis0" -> {
                        3
                    }
                    "eth0" -> {
                        4
                    }
                    "wap0" -> {
                        //热点模式
                        1
                    }
                    //wlan0网卡，热点开启时视为热点模式
                    "wlan0" -> {
                        // The AP API is consulted only when the configuration supports the
                        // WiFiApSwitch service; otherwise wlan0 gives 2.
                        if (ConfigurationManager.isServiceSupported("Network.WiFiApSwitch")
                            && mSysWifiAp.isWifiApEnable()) {
                            1
                        } else {
                            2
                        }
                    }
                    else -> {
                        mLogger.warn("other device type")
                        -1
                    }
                }
            } else {
                mLogger.warn("this ip not is login ip")
            }
        }

        return -1
    }
}
