/*
 * Shared integer and string codes for the wifi helpers: security classes, PSK variants,
 * connection-state steps, action and broadcast identifiers, plus timeout values. WifiUtil returns
 * the SECURITY_* and WPA_* codes and switches on them.
 */
package nova.android.netmangerservice.internal.impl.util

object WifiConstant {
    const val INVALID_NETWORK_ID = -1

    const val S_CONNECT_TIME_OUT = 9

    const val S_CONNECT_FAILURE = 10

    /**
     * for :connecting ,if this bssid, means has no exact connected ap
     */
    const val CONNECTING_TEMP_BSSID = "00:00:00:00:00:00"

    /**
     * WifiUtil.getSecurity returns these four codes, and createWifiConfig and
     * getSecurityDescription switch on them.
     */
    const val SECURITY_NONE = 0
    const val SECURITY_WEP = 1
    const val SECURITY_PSK = 2
    const val SECURITY_EAP = 3


    const val UNKNOWN_SSID = "<unknown ssid>"
    const val ERROR_SSID = "0X"

    /**
     * The ST_* state codes run from 0 to 9 with no gaps.
     */
    const val ST_IDLE = 0

    const val ST_CONFIGURED = 1

    const val ST_CONNECTING = 2

    const val ST_AUTHORING = 3

    const val ST_OBTAINING_IPADDR = 4

    const val ST_CONNECTED = 5

    const val ST_PASSWORD_ERROR = 6

    const val ST_OTHER_FAILED = 7

    const val ST_DISCONNECTED = 8

    const val ST_DISCONNECTING = 9

    /**
     * getPskType returns WPA_WPA2_PSK only when both the WPA-PSK and WPA2-PSK markers are present,
     * and returns 0 when neither is.
     */
    const val WPA_PSK = 1

    const val WPA2_PSK = 2

    const val WPA_WPA2_PSK = 3


    const val A_CONNECT = 1

    const val A_DISCONNECT = 2

    const val A_FORGET = 3

    const val A_SCAN_WIFI = 4

    const val B_WIFI_NETWORK_STATE_CHANGED = 5

    const val B_SCAN_RESULT = 6

    const val B_WIFI_STATE_CHANGED = 7

    const val B_SUPPLICANT_STATE_CHANGED = 8


    /**
     * Evaluates to 30000 as a Long.
     */
    const val CONNECTING_OUT_TIME = 30 * 1000L

}
