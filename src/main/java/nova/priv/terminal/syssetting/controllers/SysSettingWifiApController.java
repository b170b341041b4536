/*
 * Exposes Wi-Fi hotspot control, either through the platform WifiManager or through a
 * RouterManager, depending on the device model that isSupportWifiApSwitch checks. The hotspot
 * account (SSID prefix, password, channel) is persisted through systemUserInfo, and
 * systemKernelInfo supplies the defaults used while no user prefix is saved. getApConfig and
 * setWifiApEnable build the live configuration from that state by appending the kernel SSID suffix
 * to the prefix. switchWiFiAp always goes through the WifiManager path: switchToAp turns station
 * Wi-Fi off and then starts the soft AP, and switchToStation stops the AP and then turns station
 * Wi-Fi back on.
 */
package nova.priv.terminal.syssetting.controllers;

import android.content.ContentResolver;
import android.net.router.RouterManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Objects;

import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.commonlibrary.bean.BooleanBean;
import nova.android.commonlibrary.bean.ValueBean;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.exceptioncomponent.NovaException;
import nova.android.exceptioncomponent.NovaExceptionExtensionKt;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.netmangerservice.external.api.IWifiApApi;
import nova.android.netmangerservice.external.api.IWifiStationApi;
import nova.android.netmangerservice.external.bean.wifiap.ApAccountBean;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;
import nova.priv.terminal.syssetting.util.SystemServiceManger;

/**
 * WifiAp丰富功能的实现类
 *
 */
public class SysSettingWifiApController {

    /**
     * Shared-preference key for the fallback channel used while no user account is saved;
     * getWifiAPAccount writes it and getOsApChannelId reads it.
     */
    private static final String KEY_AP_CHANNEL_ID = "osWifiApChannelId";

    private WifiManager mWifiManager = null;
    private RouterManager mRouterManager = null;
    private IBaseLogger mLogger;

    /**
     * These five services are never assigned anywhere in this class; the NRouter inject call in
     * the constructor is the only path that can fill them.
     */
    IWifiApApi mWifiAp;
    IWifiStationApi mWifiStation;
    ISystemKernelInfoApi systemKernelInfo;
    ISystemUserInfoApi systemUserInfo;
    ISharedPreference sharedPreference;

    public SysSettingWifiApController() {
        mLogger = LoggerManager.getRunningLogger("SysSettingWifiApController");
        // Injection runs before initManager and before any public method, since every public
        // method reads the injected services.
        NRouter.getInstance().inject(this);
        initManager();
    }

    private void initManager() {
        // The null checks make repeated calls keep the managers that were fetched first.
        if (mWifiManager == null) {
            mWifiManager = SystemServiceManger.INSTANCE.getMWifiManager();
        }
        if (mRouterManager == null) {
            mRouterManager = SystemServiceManger.INSTANCE.getMRouterManager();
        }

    }

    /**
     * 打开或关闭wifi热点
     */
    public ResponseResult switchWiFiAp(boolean isEnable) {
        // Goes through setSoftApEnabled whatever the device type, so RouterManager devices also
        // toggle through WifiManager here.
        mLogger.info("switchWiFiAp = {}", isEnable);
        boolean ret = setSoftApEnabled(isEnable);
        if (ret) {
            return ResponseResult.success(new BooleanBean(ret));
        }
        // Error code 1 is the only failure result and covers every exception caught in
        // setSoftApEnabled.
        return ResponseResult.error((short) 1, "set failed");
    }

    public ResponseResult getWifiApEnable() {
        ResponseResult result;

        // Both branches count only WIFI_AP_STATE_ENABLED as on, so enabling, disabling and failed
        // states all report false.
        if (isSupportWifiApSwitch()) {
            int state = mWifiManager.getWifiApState();
            boolean isEnabled = state == WifiManager.WIFI_AP_STATE_ENABLED;
            result = ResponseResult.success(new BooleanBean(isEnabled));
        } else {
            int state = mRouterManager.getWifiApEnabledState();
            boolean isEnabled = state == WifiManager.WIFI_AP_STATE_ENABLED;
            result = ResponseResult.success(new BooleanBean(isEnabled));
        }
        return result;
    }

    /**
     * The AP configuration gets SSID, key and key management, with no channel. The SSID is the
     * alias name as given, without the suffix that setWifiApEnable appends. The account is saved
     * where getWifiAPAccount and setWifiApEnable read it.
     */
    public ResponseResult setWifiAPAccount(ApAccountBean data) {
        // Throws for a null bean before anything is saved; the requireNonNull below only satisfies
        // the type checker.
        NovaExceptionExtensionKt.checkInvalidParams(data == null, () -> "data is null");
        ValueBean invalue = new ValueBean<>();
        WifiConfiguration wifiApConfiguration;
        wifiApConfiguration = new WifiConfiguration();
        wifiApConfiguration.SSID = Objects.requireNonNull(data).getAliasName();
        wifiApConfiguration.preSharedKey = data.getPassword();
        // Bit 1 of allowedKeyManagement is WifiConfiguration.KeyMgmt.WPA_PSK, so the pre-shared
        // key is used as a WPA passphrase.
        wifiApConfiguration.allowedKeyManagement.set(1);
        systemUserInfo.saveUserApSsidPrefix(data.getAliasName());
        systemUserInfo.saveUserWifiApPassword(data.getPassword());
        // The channel is stored even though it is not put in the configuration; setWifiApEnable
        // and getApConfig read it back when the AP is next started.
        systemUserInfo.saveUserApChannelId(data.getChannelId());

        if (isSupportWifiApSwitch()) {
            mWifiManager.setWifiApConfiguration(wifiApConfiguration);
        } else {
            mRouterManager.setWifiApConfiguration(wifiApConfiguration);
        }


        // The result is always success with value 0, and the manager calls' outcomes are not
        // checked.
        invalue.setValue(0);
        return ResponseResult.success(invalue);
    }

    public ResponseResult getWifiAPAccount() {
        WifiConfiguration wifiApConfiguration;
        String name;
        // The suffix always comes from the kernel defaults and is returned separately from the
        // name, even for a user account.
        String suffix = systemKernelInfo.getDefaultApSsidSuffix();
        String password;
        int channel;


        // A non-empty saved prefix marks a user account; in that case all three values come from
        // the user store and no manager is queried.
        if (!TextUtils.isEmpty(systemUserInfo.getUserApSsidPrefix())) {
            name = systemUserInfo.getUserApSsidPrefix();
            password = systemUserInfo.getUserWifiApPassword();
            channel = systemUserInfo.getUserApChannelId();
        } else {
            name = systemKernelInfo.getDefaultApSsidPrefix();
            password = systemKernelInfo.getDefaultApSsidPswd();
            if (isSupportWifiApSwitch()) {
                wifiApConfiguration = mWifiManager.getWifiApConfiguration();
            } else {
                wifiApConfiguration = mRouterManager.getWifiApConfiguration();
            }
            // Channel fallback, for example: a null configuration gives 6, and an apChannel of 0
            // or -1 is replaced by 6 in the next check, while 11 is kept.
            if (wifiApConfiguration != null) {
                channel = wifiApConfiguration.apChannel;
                mLogger.info("getWifiAPAccount:wifiApConfiguration.apChannel={}", channel);
            } else {
                channel = 6;
            }
            if (channel <= 0) {
                channel = 6;
            }
            // Persisting the resolved channel lets setWifiApEnable and getApConfig use the same
            // channel later through getOsApChannelId.
            saveOsApChannelId(channel);
        }
        mLogger.info("getWifiAPAccount:getUserApSsidPrefix={},getUserApChannelId={},getUserApChannelId={}",
                systemUserInfo.getUserApSsidPrefix(), systemUserInfo.getUserApChannelId(), systemUserInfo.getUserApChannelId());
        return ResponseResult.success(new ApAccountBean(name, suffix, password, channel));
    }

    /**
     * Builds the same configuration as getApConfig. With no saved user prefix and no stored OS
     * channel, the channel is 6.
     */
    public ResponseResult setWifiApEnable(boolean enable) {
        ValueBean invalue = new ValueBean<>();
        WifiConfiguration wifiApConfiguration;
        String name;
        String password;
        String suffix;
        int channel;

        wifiApConfiguration = new WifiConfiguration();
        if (TextUtils.isEmpty(systemUserInfo.getUserApSsidPrefix())) {
            name = systemKernelInfo.getDefaultApSsidPrefix();
            password = systemKernelInfo.getDefaultApSsidPswd();
            channel = getOsApChannelId();
        } else {
            name = systemUserInfo.getUserApSsidPrefix();
            password = systemUserInfo.getUserWifiApPassword();
            channel = systemUserInfo.getUserApChannelId();
        }
        suffix = systemKernelInfo.getDefaultApSsidSuffix();
        // The SSID is the prefix plus the kernel suffix, so a prefix "Room" and a suffix "-A" give
        // "Room-A".
        wifiApConfiguration.SSID = name + suffix;
        wifiApConfiguration.preSharedKey = password;
        wifiApConfiguration.apChannel = channel;
        wifiApConfiguration.allowedKeyManagement.set(1);
        if (isSupportWifiApSwitch()) {
            setWifiApEnabled(wifiApConfiguration, enable);
        } else {
            mRouterManager.setWifiApEnabled(wifiApConfiguration, enable);
        }

        // Success is returned regardless of what the start or stop call reported.
        invalue.setValue(0);

        return ResponseResult.success(invalue);
    }

    /**
     * Returns false only for exceptions that escape switchToAp or switchToStation. A NovaException
     * is logged inside them and then rethrown.
     */
    private boolean setSoftApEnabled(boolean enabled) {
        boolean ret = true;
        try {
            if (enabled) {
                switchToAp();
            } else {
                switchToStation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
            mLogger.error("setSoftapEnabled, error:{}", e.getMessage());
        }
        return ret;
    }

    /**
     * Kept in step with setWifiApEnable: the same source choice, the same SSID concatenation and
     * the same WPA_PSK bit, used by switchToAp and switchToStation.
     */
    private WifiConfiguration getApConfig() {
        String name;
        String password;
        String suffix;
        int channel;

        WifiConfiguration wifiApConfiguration = new WifiConfiguration();
        if (TextUtils.isEmpty(systemUserInfo.getUserApSsidPrefix())) {
            name = systemKernelInfo.getDefaultApSsidPrefix();
            password = systemKernelInfo.getDefaultApSsidPswd();
            channel = getOsApChannelId();
        } else {
            name = systemUserInfo.getUserApSsidPrefix();
            password = systemUserInfo.getUserWifiApPassword();
            channel = systemUserInfo.getUserApChannelId();
        }
        suffix = systemKernelInfo.getDefaultApSsidSuffix();
        wifiApConfiguration.SSID = name + suffix;
        wifiApConfiguration.preSharedKey = password;
        wifiApConfiguration.apChannel = channel;
        wifiApConfiguration.allowedKeyManagement.set(1);
        return wifiApConfiguration;
    }

    /**
     * Station Wi-Fi and the station service are switched off and wifi_saved_state is set to 1
     * before the soft AP is started.
     */
    private void switchToAp() {
        try {
            ContentResolver contentResolver = BaseApplication.getAppContext().getContentResolver();
            WifiConfiguration wifiApConfiguration = getApConfig();

            // The state is read before disabling Wi-Fi only so that the log shows the state before
            // the switch.
            int curWiFiState = mWifiManager.getWifiState();
            mWifiManager.setWifiEnabled(false);

            mWifiStation.setStationEnable(false);
            Settings.Global.putInt(contentResolver, "wifi_saved_state", 1);
            setWifiApEnabled(wifiApConfiguration, true);
            mLogger.info("switchToAp setWifiApEnabled and setWifiEnabled false and setStationEnable false, wifiState:{} isApEnable:{}",
                    curWiFiState,mWifiAp.isApEnable());
        } catch (NovaException e) {
            // A NovaException is logged here and wrapped in a RuntimeException, which
            // setSoftApEnabled catches and turns into false.
            mLogger.error("switchToAp: exception ", e);
            throw new RuntimeException(e);
        }
    }

    private void switchToStation() {
        ContentResolver contentResolver = BaseApplication.getAppContext().getContentResolver();
        WifiConfiguration wifiApConfiguration = getApConfig();
        // The AP is stopped outside the try, so a failure here skips this method's log and goes
        // straight to setSoftApEnabled's catch.
        setWifiApEnabled(wifiApConfiguration, false);
        try {
            mWifiManager.setWifiEnabled(true);
            mWifiStation.setStationEnable(true);
            // wifi_saved_state is set back to 0, mirroring the 1 written in switchToAp.
            Settings.Global.putInt(contentResolver, "wifi_saved_state", 0);
            mLogger.info("switchToStation setWifiApEnabled false and setWifiEnabled true and setStationEnable true, stationState:{},isWifiSwitchFirst:{}",
                    0,isWifiSwitchFirst());
        } catch (NovaException e) {
            mLogger.error("switchToStation error: ", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * SDK 35 form of the firmware's WifiManager.setWifiApEnabled(config, enabled).
     */
    private boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        return enabled ? mWifiManager.startSoftAp(config) : mWifiManager.stopSoftAp();
    }

    private boolean saveOsApChannelId(int channelId) {
        return sharedPreference.saveInt(KEY_AP_CHANNEL_ID, channelId);
    }

    private int getOsApChannelId() {
        // Returns 6 until getWifiAPAccount has stored a channel through saveOsApChannelId.
        return sharedPreference.getInt(KEY_AP_CHANNEL_ID, 6);
    }

    private boolean setWifiSwitchFirst(boolean isWifiFirst) {
        return sharedPreference.saveBoolean("wifiSwitchFirst", isWifiFirst);
    }

    private boolean isWifiSwitchFirst() {
        // Defaults to true when never saved; in this class it is read only for the switchToStation
        // log.
        return sharedPreference.getBoolean("wifiSwitchFirst", true);
    }


    /**
     * True for the seven listed models, which use WifiManager; every other model is routed to
     * RouterManager in the dual-path methods.
     */
    private boolean isSupportWifiApSwitch(){
        return ConfigurationManager.INSTANCE.isDeviceSupported(DeviceType.TC300, DeviceType.TCC60, DeviceType.T4,
                DeviceType.T4A, DeviceType.T1_4G, DeviceType.T2_4G, DeviceType.TCC70);
    }

}
