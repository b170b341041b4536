/*
 * Switches the Wi-Fi hotspot on or off while keeping track of station Wi-Fi around it. Enabling
 * the hotspot first turns station Wi-Fi off and records that in a global setting. Disabling it
 * reads that setting together with SystemInfo's first-switch and station flags to decide whether
 * to turn station Wi-Fi back on.
 */
package nova.priv.terminal.syssetting;

import android.content.ContentResolver;
import android.content.Context;
import android.net.router.RouterManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import nova.platform.terminal.provider.SystemInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WifiApEnabler {

    /**
     * The global setting that keeps whether station Wi-Fi was on before the hotspot (the key of
     * the framework's former Settings.Global.WIFI_SAVED_STATE).
     */
    private static final String WIFI_SAVED_STATE = "wifi_saved_state";

	public static org.slf4j.Logger logger = LoggerFactory.getLogger("WifiApEnabler");
	
    private WifiManager mWifiManager;
    private final Context mContext;

    private RouterManager mRouterManager;
    
    public WifiApEnabler(Context context) {
        mContext = context;
        mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        
        mRouterManager = (RouterManager) mContext.getSystemService("router");
    }

    public void setSoftapEnabled(WifiConfiguration wifiConfig, boolean enable) {
		ContentResolver cr = mContext.getContentResolver();

        // Disable Wifi if enabling tethering
        int wifiState = mWifiManager.getWifiState();
        logger.info("wifiState:{}, enable:{}",wifiState,enable);
        // Only ENABLING and ENABLED count as on; storing 1 lets a later disable call know that
        // station Wi-Fi was on before the hotspot.
        if (enable &&  ((wifiState == WifiManager.WIFI_STATE_ENABLING) || (wifiState == WifiManager.WIFI_STATE_ENABLED))) {
            mWifiManager.setWifiEnabled(false);
            Settings.Global.putInt(cr, WIFI_SAVED_STATE, 1);
        }

        // 读取热点启动标志位
        boolean currentApEnable = SystemInfo.getInstance().isApEnabled();
        logger.info("current ap enable state: {}, setSoftapEnabled: {}", currentApEnable,
                enable);
        // The soft AP starts only when both the request and the SystemInfo hotspot flag are true;
        // for example, enable=true with the flag false calls stopSoftAp instead.
        currentApEnable = currentApEnable && enable;
		boolean res = currentApEnable ? mWifiManager.startSoftAp(wifiConfig) : mWifiManager.stopSoftAp();
        logger.info("setWifiApEnabled res: {}",res);

		//hotspot close
        if (!enable) {
        	//获取热点未启动之前wifi的开关状态
			int wifiSavedState = 0;
			// If the setting is missing, the value stays 0 and only the error message is logged.
			try {
				wifiSavedState = Settings.Global.getInt(cr, WIFI_SAVED_STATE);
			} catch (Settings.SettingNotFoundException e) {
                logger.error(e.getMessage());
			}
            boolean isFirstSwitch = SystemInfo.getInstance().isWifiSwitchFirst();
            boolean isWifiEnable = SystemInfo.getInstance().isWifiStationEnable();
            logger.info("wifiSavedState: {},isFirstSwitch: {}, isWifiEnable: {}",wifiSavedState,isFirstSwitch,
                    isWifiEnable);
            // Resetting the saved state to 0 means that a later disable without a new enable
            // restores Wi-Fi only through the first-switch or station flags.
            if(wifiSavedState == 1 || (wifiSavedState == 0 && isFirstSwitch) || isWifiEnable){
                mWifiManager.setWifiEnabled(true);
                Settings.Global.putInt(cr, WIFI_SAVED_STATE, 0);
            }
            // After the first disable, the first-switch flag is cleared and the station flag is
            // set to true, so the next disable finds isWifiEnable true unless it is changed in
            // between.
            if (isFirstSwitch) {
                SystemInfo.getInstance().setWifiSwitchFirst(false);
                SystemInfo.getInstance().setWifiStationEnable(true);
            }
        }
    }
}
