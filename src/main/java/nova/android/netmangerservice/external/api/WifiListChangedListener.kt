package nova.android.netmangerservice.external.api

import nova.android.netmangerservice.external.bean.wifistation.WifiItem

/**
 * Wi-Fi 扫描列表变化回调
 */
interface WifiListChangedListener {
    /**
     * The new scan list; it may be null.
     */
    fun wifiListChanged(wifiList: List<WifiItem>?)
}
