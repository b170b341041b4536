package nova.android.netmangerservice.external.bean.wifistation

/**
 * Wi-Fi 基本信息 (ssid, password), as the station commands send it.
 */
class WifiBaseInfo : WifiConnectionBean()
