/*
 * Logs the state of the 2.4 GHz band when Wi-Fi is enabled: how many named access points in the
 * last scan sit on each of channels 1 to 13, and which of those channels the connected access
 * point uses. Channel numbers come from positions in frequency2G, so index 0 (2412 MHz) is channel
 * 1.
 */
package nova.priv.terminal.syssetting.netrecovery;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import novj.publ.logger.MobileLogger;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class WifiInformation {
    IBaseLogger logger = new MobileLogger();
    private String outFrequency;
    private int channelNum;
    private int frequency2G[] = {2412, 2417, 2422, 2427, 2432, 2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472};
    /**
     * Keyed by channel number. Insertion order keeps the logged values in channel order, and later
     * calls overwrite the same 13 keys.
     */
    LinkedHashMap<Integer, String> channelTotal = new LinkedHashMap<>();
    public WifiManager mWifiManager;

    public WifiInformation(Context context) {
        this.mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public void getWifiInfo() {
        if (mWifiManager.isWifiEnabled()) {
            List<ScanResult> scanWifiList = (ArrayList<ScanResult>) mWifiManager.getScanResults();

            if (scanWifiList != null && scanWifiList.size() > 0) {
                for (int channeldata = 0; channeldata < frequency2G.length; channeldata++) {
                    for (ScanResult scanResult : scanWifiList) {
                        // Networks with an empty SSID are not counted, and only exact
                        // centre-frequency matches count.
                        if (!scanResult.SSID.isEmpty() && scanResult.frequency == frequency2G[channeldata]) {
                            channelNum++;
                        }
                    }
                    outFrequency = "channel " + (channeldata + 1) + "=" + channelNum;
                    channelTotal.put((channeldata + 1), outFrequency);
                    channelNum = 0;
                }
                log("frequency_2.4G=" + channelTotal.values());
            }
            // This also runs when the scan list is empty, which gives -1.
            log("currentChannel=" + getCurrentChannel(scanWifiList));
        }
    }

    public int getCurrentChannel(List<ScanResult> scanWifiList) {
        int curchannel = 0;
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();

        for (ScanResult result : scanWifiList) {
            // The connection's SSID is compared without its first and last characters, which are
            // the quotes Android wraps around a readable SSID.
            if (result.BSSID.equalsIgnoreCase(wifiInfo.getBSSID()) && result.SSID.equalsIgnoreCase(wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1))) {
                for (int fre : frequency2G) {
                    curchannel++;
                    if (result.frequency == fre) {
                        // curchannel is the 1-based position of the match. For example, 2437 is
                        // the sixth entry, so it is channel 6.
                        return curchannel;
                    }
                }
            }
        }
        // Returned when no scan result matches the connection, or when its frequency is outside
        // the 2.4 GHz table, such as a 5 GHz link.
        return -1;
    }

    private void log(String content) {
        logger.info(content);
    }
}
