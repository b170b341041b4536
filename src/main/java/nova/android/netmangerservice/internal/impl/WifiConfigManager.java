/*
 * Keeps one shared, in-memory list of AccessPoint entries for nearby Wi-Fi networks and lets
 * callers turn Wi-Fi on or off and connect, disconnect or forget a network by SSID. The list is
 * filled by scan results and updated by system Wi-Fi broadcasts that the inner receiver handles.
 * Each state change sets an entry's displayState and then calls deliverScanResult. That method
 * turns the list into sorted WifiItem records, reports them as JSON over the local business API
 * when auto report is on, and passes them to the list listener. Three maps keyed by SSID keep
 * connection history across broadcasts, so a later DISCONNECTED event can be shown as configured,
 * password error or plain disconnected. registerReceiver must run before any broadcast can fill
 * the list, and until then every SSID operation returns -1.
 */
package nova.android.netmangerservice.internal.impl;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nova.android.broadcastcomponent.receiver.BaseBroadcastReceiver;
import nova.android.broadcastcomponent.receiver.ReceiverListener;
import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.WifiConnectListener;
import nova.android.netmangerservice.external.api.WifiListChangedListener;
import nova.android.netmangerservice.external.bean.wifistation.AccessPoint;
import nova.android.netmangerservice.external.bean.wifistation.WifiItem;
import nova.android.netmangerservice.external.bean.wifistation.WifiResult;
import nova.android.netmangerservice.internal.impl.util.WifiConstant;
import nova.android.toolscomponent.JsonUtil;

public class WifiConfigManager {

    /**
     * Shared by the outer class and the receiver; the receiver prefixes its messages with its TAG.
     */
    private static IBaseLogger logger = LoggerManager.getRunningLogger(WifiConfigManager.class.getSimpleName());
    private WifiManager mWifiManager;
    /**
     * The single list that every method reads and changes. Scans merge into it through
     * WiFiHelper.updateAccessPointList, updateDisPlayConnected may append to it, and a successful
     * disable clears it. getAccessPointInfos hands out this same object, so callers see later
     * changes.
     */
    private List<AccessPoint> mAccessPointList = new ArrayList();
    private Context mContext;
    private WifiReceiver mWifiReceiver;
    /**
     * False by default, so nothing goes to the local business API until
     * setWifiStationListAutoReport(true) is called.
     */
    private boolean isWifiStationListAutoReport = false;
    /**
     * Set true on AUTHENTICATING and on a supplicant error. Reset to false on CONNECTING,
     * CONNECTED and forget. DISCONNECTED reads it to choose ST_PASSWORD_ERROR.
     */
    private Map<String, Boolean> mAuthorError = new HashMap<>();
    /**
     * Set true only on CONNECTED and set false on CONNECTING and forget. Entries are never
     * removed, so disconnectOther visits every SSID recorded here, whatever its value.
     */
    private Map<String, Boolean> mIsConnected = new HashMap<>();
    /**
     * Holds the millisecond time CONNECTING was seen. It is reset to 0 on CONNECTED, DISCONNECTED,
     * FAILED and IDLE, and deliverScanResult uses it for the 20-second idle rule.
     */
    private Map<String, Long> mConnectingTime = new HashMap<>();
    private WifiConnectListener mWifiConnectListener;
    /**
     * Filled by the NRouter injection in the constructor and used only by the auto report in
     * deliverScanResult.
     */
    public ILocalBusinessApi mLocalBusinessApi;
    private WifiListChangedListener mWifiListChangedListener;


    /**
     * Holder class: the JVM initializes Inner on the first getInstance call, so the singleton is
     * created lazily and only once.
     */
    private static class Inner {
        public static WifiConfigManager instance = new WifiConfigManager();
    }

    public static WifiConfigManager getInstance() {
        return Inner.instance;
    }

    /**
     * Injection runs first, so mLocalBusinessApi is set before anything can report. The
     * WifiManager comes from the application context.
     */
    private WifiConfigManager() {
        NRouter.getInstance().inject(this);
        this.mContext = BaseApplication.getAppContext();
        this.mWifiManager = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public void setWifiStationListAutoReport(boolean isWifiStationListAutoReport) {
        this.isWifiStationListAutoReport = isWifiStationListAutoReport;
    }

    /**
     * Creates and registers the receiver only while mWifiReceiver is null, so repeat calls do
     * nothing. The field is assigned before register() runs, so an exception there is logged and
     * later calls do not retry.
     */
    public void registerReceiver() {
        try {
            if (mWifiReceiver == null) {
                mWifiReceiver = new WifiReceiver();
                mWifiReceiver.register();
            }
        } catch (Exception e) {
            logger.error("registerReceiver: ", e);
        }
    }

    public void setWifiConnectListener(WifiConnectListener wifiConnectListener) {
        mWifiConnectListener = wifiConnectListener;
    }

    public void setWifiListChangedListener(WifiListChangedListener wifiListChangedListener) {
        mWifiListChangedListener = wifiListChangedListener;
    }

    /**
     * Synchronized on the manager, so deliveries from broadcasts and from connect calls run one at
     * a time. It builds one WifiItem per access point, adjusting the state as described below. A
     * null or empty list still produces an empty WifiResult, which is reported and passed to the
     * listener.
     */
    protected synchronized void deliverScanResult(List<AccessPoint> accessPointList) {
        List<WifiItem> wifiItemList = new ArrayList<>();
        // Fetched once per delivery and searched for each access point.
        List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        String log = "";
        if (accessPointList != null && accessPointList.size() > 0) {
            for (int i = 0; i < accessPointList.size(); i++) {
                WifiConfiguration savedConfiguration = WiFiHelper.findConfigurationBySSID(configuredNetworks, accessPointList.get(i).SSID);
                int state = accessPointList.get(i).displayState;
                // A network with no saved configuration is always shown idle, even if its
                // displayState says CONNECTING.
                if (savedConfiguration == null) {
                    state = WifiConstant.ST_IDLE;
                }

                Long time = mConnectingTime.get(accessPointList.get(i).SSID);
                // Example: CONNECTING recorded at 1,000,000 and a delivery at 1,025,000 gives
                // 25,000 > 20,000, so the item shows ST_IDLE. A stored 0 is skipped by time > 0.
                // Math.abs also catches the clock moving backwards.
                if (time != null && time > 0 && Math.abs(System.currentTimeMillis() - time) > 20000) {
                    logger.warn("more than 20s, reset status to idle");
                    state = WifiConstant.ST_IDLE;
                }
                WifiItem wifiItem = new WifiItem(accessPointList.get(i).SSID, accessPointList.get(i).BSSID,
                        accessPointList.get(i).getLevel(), accessPointList.get(i).getSecurityDescription(), state);
                wifiItemList.add(wifiItem);
                log += "[ssid:" + wifiItem.ssid + " state:" + wifiItem.state + "]";
            }
            // Items with the same state are ordered by stronger level first. Otherwise state 5
            // leads, then states 2, 3 and 9, then state 1, and all other pairs compare equal. Null
            // items compare equal.
            Collections.sort(wifiItemList, new Comparator<WifiItem>() {
                @Override
                public int compare(WifiItem lhs, WifiItem rhs) {
                    if (lhs != null && rhs != null) {
                        if (lhs.state == rhs.state) {
                            if (lhs.level < rhs.level) {
                                return 1;
                            } else if (lhs.level > rhs.level) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }

                        if (lhs.state == 5) {
                            return -1;
                        }

                        if (rhs.state == 5) {
                            return 1;
                        }

                        if (lhs.state == 2 || lhs.state == 3 || lhs.state == 9) {
                            return -1;
                        }

                        // Example: lhs state 1 and rhs state 2 fail every earlier check and return
                        // 1 here, so the state-2 item goes ahead of the state-1 item.
                        if (rhs.state == 2 || rhs.state == 3 || rhs.state == 9) {
                            return 1;
                        }

                        if (lhs.state == 1 && rhs.state != 5) {
                            return -1;
                        }

                        // Reached only when neither state is 5, 2, 3 or 9 and lhs is not 1.
                        // Returns 1 when rhs is 1, otherwise 0, and Collections.sort is stable, so
                        // the remaining states keep their list order.
                        return lhs.state != 5 && rhs.state == 1 ? 1 : 0;


                    } else {
                        return 0;
                    }
                }
            });
        }
        WifiResult wifiResult = new WifiResult(wifiItemList);
        // Reports only when auto report is on and a channel tag exists, passing the fixed
        // arguments shown with the JSON of the whole result.
        if (isWifiStationListAutoReport && WifiStationImpl.Companion.getChannelTag() != null) {
            mLocalBusinessApi.report(WifiStationImpl.Companion.getChannelTag(), (short) 769,
                    3, JsonUtil.toJsonString(wifiResult));
        }
        logger.debug("report wifi list isWifiStationListAutoReport:{} channealTag:{}, item:{},sie:{}", isWifiStationListAutoReport,WifiStationImpl.Companion.getChannelTag(), log, wifiItemList.size());

        // The listener gets the same sorted list whether or not a report was sent.
        if (mWifiListChangedListener != null) {
            mWifiListChangedListener.wifiListChanged(wifiItemList);
        }
    }

    /**
     * Calls disconnect for every recorded SSID except currentSSID. disconnect returns -1 for SSIDs
     * no longer in the list, and each one that succeeds triggers its own delivery. Any Throwable
     * is logged, so the connect that called this still goes ahead.
     */
    private void disconnectOther(String currentSSID) {
        try {
            if (mIsConnected == null || mIsConnected.isEmpty()) {
                return;
            }
            Set<String> keys = mIsConnected.keySet();
            for (String temp : keys) {
                if (temp != null && !temp.equals(currentSSID)) {
                    disconnect(temp);
                }
            }
        } catch (Throwable t) {
            logger.error("disconnectOther exception", t);
        }
    }

    /**
     * The cached list is cleared only when disabling succeeds. Enabling leaves it in place, and
     * the WIFI_STATE_ENABLED broadcast then starts a scan.
     */
    public boolean setWifiEnabled(boolean enable) {
        boolean result = this.mWifiManager.setWifiEnabled(enable);
        if (result && !enable) {
            this.mAccessPointList.clear();
        }

        return result;
    }

    public boolean isWifiEnabled() {
        return this.mWifiManager.isWifiEnabled();
    }

    /**
     * Returns -1 for an unknown SSID, 1 when the helper accepts the saved network and 0 when it
     * refuses. Open networks are passed to the two-argument overload with an empty password. A
     * secured network with no saved configuration gets no attempt and returns -1.
     */
    public int tryConnect(String ssid) {
        logger.info("tryConnect start... ssid:{}", ssid);
        AccessPoint accessPoint = this.findAccessPointBySSID(ssid);
        if (accessPoint == null) {
            return -1;
        } else {
            if (accessPoint.security == WifiConstant.SECURITY_NONE) {
                return this.tryConnect(ssid, "");
            } else {
                WifiConfiguration configuration = accessPoint.getConfiguration();
                int code = -1;
                if (configuration != null) {
                    logger.info("tryConnect ssid: {}, networkId: {}", ssid, configuration.networkId);

                    // Every other recorded SSID is disconnected before this network's saved
                    // configuration is tried.
                    disconnectOther(ssid);
                    code = WiFiHelper.tryConntectSavedNet(this.mWifiManager, configuration, true) ? 1 : 0;
                    if (code != 0) {
                        // CONNECTING is shown right away; later network-state broadcasts overwrite
                        // it.
                        accessPoint.displayState = WifiConstant.ST_CONNECTING;
                        this.deliverScanResult(this.mAccessPointList);
                    }
                } else {
                    logger.info("tryConnect configuration null.");
                }
                logger.info("tryConnect end ssid:{}, result:{}", ssid, code);
                return code;
            }
        }
    }

    /**
     * Returns -1 when the SSID is unknown or has no configuration. A successful helper call marks
     * the entry ST_CONFIGURED and delivers the list.
     */
    public int disconnect(String ssid) {
        logger.info("disconnect ssid="+ssid);
        AccessPoint accessPoint = this.findAccessPointBySSID(ssid);
        if (accessPoint == null) {
            logger.info("disconnect accessPoint is null, ssid="+ssid);
            return -1;
        } else {
            WifiConfiguration configuration = accessPoint.getConfiguration();
            int code = -1;
            if (configuration != null) {
                boolean result = WiFiHelper.disconnect(this.mWifiManager, configuration);
                code = result ? 1 : 0;
                logger.info("disconnect result="+result);
                if (code != 0) {
                    accessPoint.displayState = WifiConstant.ST_CONFIGURED;
                    this.deliverScanResult(this.mAccessPointList);
                }
            } else {
                logger.info("tryConnect configuration null.");
            }

            return code;
        }
    }

    /**
     * Always builds a fresh configuration from the given password. When one is already saved, its
     * networkId is first copied onto the access point that the new configuration is built from.
     * Results: -1 for an unknown SSID or a null configuration, otherwise 1 or 0 from
     * WiFiHelper.tryConnect.
     */
    public int tryConnect(String ssid, String password) {
        logger.info("tryConnect start... ssid:{}", ssid);
        AccessPoint accessPoint = this.findAccessPointBySSID(ssid);
        if (accessPoint == null) {
            logger.info("tryConnect accessPoint is null, ssid:{}", ssid);
            return -1;
        }
        WifiConfiguration configuration = accessPoint.getConfiguration();
        if (configuration == null) {
            configuration = WiFiHelper.createWifiConfiguration(accessPoint, password);
        } else {
            accessPoint.networkId = configuration.networkId;
            configuration = WiFiHelper.createWifiConfiguration(accessPoint, password);
            logger.info("tryConnect load last configuration ssid={} displayState={}", configuration.SSID, accessPoint.displayState);
        }

        int code = -1;

        if (configuration != null) {
            // Same sequence as the saved-network overload: other networks are disconnected, the
            // attempt is made, and on success CONNECTING is shown and delivered.
            disconnectOther(ssid);
            boolean result = WiFiHelper.tryConnect(this.mWifiManager, accessPoint, configuration);
            code = result ? 1 : 0;
            if (code != 0) {
                accessPoint.displayState = WifiConstant.ST_CONNECTING;
                this.deliverScanResult(this.mAccessPointList);
            }
        } else {
            logger.info("tryConnect configuration null.");
        }

        logger.info("tryConnect end ssid:{}, result:{}", ssid, code);
        return code;
    }

    /**
     * Both flags are reset before the helper call, so they are cleared even if forgetting fails.
     * Only a successful forget sets ST_IDLE and delivers. Returns -1 for an unknown SSID, else 1
     * or 0.
     */
    public int forget(String ssid) {
        logger.info("forget start... ssid:{}", ssid);
        AccessPoint accessPoint = this.findAccessPointBySSID(ssid);
        if (accessPoint == null) {
            logger.info("forget end accessPoint is empty... ssid:{}", ssid);
            return -1;
        } else {
            mIsConnected.put(ssid, false);
            mAuthorError.put(ssid, false);
            boolean result = WiFiHelper.forget(this.mWifiManager, accessPoint);
            int code = result ? 1 : 0;
            if (code != 0) {
                accessPoint.displayState = WifiConstant.ST_IDLE;
                this.deliverScanResult(this.mAccessPointList);
            }

            logger.info("forget end... ssid:{}, result:{}", ssid, result);
            return code;
        }
    }

    /**
     * Linear search that returns the first entry whose SSID equals the argument exactly, or null
     * for a null or empty SSID or no match. Callers in this class strip double quotes before
     * looking up.
     */
    protected AccessPoint findAccessPointBySSID(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return null;
        } else {
            Iterator iterator = this.mAccessPointList.iterator();

            AccessPoint accessPoint;
            // The do-while advances until an SSID matches and returns null once the iterator runs
            // out.
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                accessPoint = (AccessPoint) iterator.next();
            } while (!accessPoint.SSID.equals(ssid));

            return accessPoint;
        }
    }

    /**
     * Sorts the shared list in place and returns that same list. Any Throwable from sorting is
     * logged and the list is still returned, in whatever order it is then in.
     */
    public List<AccessPoint> getAccessPointInfos() {
        long starttime = System.currentTimeMillis();
        try {
            Collections.sort(this.mAccessPointList, new Comparator<AccessPoint>() {
                @Override
                public int compare(AccessPoint lhs, AccessPoint rhs) {
                    if (lhs != null && rhs != null) {
                        // Same state: stronger level first. Otherwise ST_CONNECTED leads, then
                        // ST_CONNECTING, ST_AUTHORING or ST_DISCONNECTING, then ST_CONFIGURED, and
                        // other pairs are equal. Example: CONFIGURED against AUTHORING reaches the
                        // inner else and returns 1, so AUTHORING goes first.
                        if (lhs.displayState == rhs.displayState) {
                            if (lhs.getLevel() < rhs.getLevel()) {
                                return 1;
                            } else if (lhs.getLevel() > rhs.getLevel()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        } else if (lhs.displayState == WifiConstant.ST_CONNECTED) {
                            return -1;
                        } else if (rhs.displayState == WifiConstant.ST_CONNECTED) {
                            return 1;
                        } else if (lhs.displayState != WifiConstant.ST_CONNECTING && lhs.displayState != WifiConstant.ST_AUTHORING && lhs.displayState != WifiConstant.ST_DISCONNECTING) {
                            if (rhs.displayState != WifiConstant.ST_CONNECTING && rhs.displayState != WifiConstant.ST_AUTHORING && rhs.displayState != WifiConstant.ST_DISCONNECTING) {
                                if (lhs.displayState == WifiConstant.ST_CONFIGURED && rhs.displayState != WifiConstant.ST_CONNECTED) {
                                    return -1;
                                } else {
                                    return lhs.displayState != WifiConstant.ST_CONNECTED && rhs.displayState == WifiConstant.ST_CONFIGURED ? 1 : 0;
                                }
                            } else {
                                return 1;
                            }
                        } else {
                            return -1;
                        }
                    } else {
                        return 0;
                    }
                }
            });
        } catch (Throwable t) {
            logger.error("getAccessPointInfos ", t);
        }
        logger.info("getAccessPointInfos costTime:{}, size:{}", (System.currentTimeMillis() - starttime), mAccessPointList != null ? mAccessPointList.size() : "");

        return this.mAccessPointList;
    }

    /**
     * An inner class, so its handlers read and change the outer manager's list, maps and listeners
     * directly. It is registered under the name "wifi_change".
     */
    private class WifiReceiver extends BaseBroadcastReceiver {

        private static final String TAG = "[WifiReceiver]";

        public WifiReceiver() {
            super(BaseApplication.getAppContext().getApplicationContext(), "wifi_change");
        }

        public void register() {
            // Routes each of the four subscribed actions to its handler; any other action is
            // ignored.
            registerReceiver(new ReceiverListener() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                        handleWifiNetStateChanged(intent);
                    } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                        handleWifiStatChanged(intent);
                    } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                        handleScanResultAvailable(intent);
                    } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                        handleSupplicantStateChanged(intent);
                    }
                }
            });
        }

        @Override
        public List<String> getAction() {
            List<String> list = new ArrayList<>();
            list.add(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            list.add(WifiManager.WIFI_STATE_CHANGED_ACTION);
            list.add(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            list.add(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            return list;
        }

        /**
         * Acts only when the "supplicantError" extra is non-zero; when absent it defaults to 0.
         * The SSID comes from the current connection, not from the intent. A known entry is
         * flagged, shown as ST_PASSWORD_ERROR and delivered. forget then clears the flag and, if
         * it succeeds, sets ST_IDLE and delivers again.
         */
        private void handleSupplicantStateChanged(Intent intent) {
            int resultCode = intent.getIntExtra("supplicantError", 0);
            if (resultCode != 0) {
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifiManager.getConnectionInfo();
                String ssid = info.getSSID();
                if (!TextUtils.isEmpty(ssid)) {
                    ssid = ssid.replace("\"", "");
                    AccessPoint accessPoint = WifiConfigManager.this.findAccessPointBySSID(ssid);
                    if (accessPoint != null) {
                        mAuthorError.put(ssid, true);
                        this.updateDisplayState(accessPoint, WifiConstant.ST_PASSWORD_ERROR);
                        WifiConfigManager.this.deliverScanResult(WifiConfigManager.this.mAccessPointList);
                    }

                    ssid = ssid.replace("\"", "");
                    WifiConfigManager.this.forget(ssid);

                }

                logger.info(TAG + "supplicant ssid:{}, error:{}", ssid, resultCode);
            }

        }

        /**
         * A null or empty scan leaves the list untouched and delivers nothing. Otherwise the
         * results are merged into the shared list and the list is delivered.
         */
        private void handleScanResultAvailable(Intent intent) {
            List<ScanResult> scanResultList = WifiConfigManager.this.mWifiManager.getScanResults();
            if (scanResultList != null && !scanResultList.isEmpty()) {
                logger.info(TAG + "handleScanResultAvailable scanList size: " + scanResultList.size());
                WiFiHelper.updateAccessPointList(WifiConfigManager.this.mAccessPointList, scanResultList, WifiConfigManager.this.mWifiManager);
                WifiConfigManager.this.deliverScanResult(WifiConfigManager.this.mAccessPointList);
            } else {
                logger.info(TAG + "handleScanResultAvailable scanList is empty");
            }

        }

        /**
         * Only WIFI_STATE_ENABLED acts: it starts a scan, whose results come back as
         * SCAN_RESULTS_AVAILABLE_ACTION. The other states are only logged.
         */
        private void handleWifiStatChanged(Intent intent) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            switch (state) {
                case WifiManager.WIFI_STATE_DISABLING:
                    logger.info(TAG + "---wifi disabling---");
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    logger.info(TAG + "---wifi disabled---");
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    logger.info(TAG + "---wifi enabling---");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    logger.info(TAG + "---wifi enabled and start scanning...");
                    WifiConfigManager.this.mWifiManager.startScan();
                    break;
                default:
                    logger.info(TAG + "---wifi unkown state---");
                    break;
            }
        }

        /**
         * Sets the displayed state and ignores a null entry.
         */
        private void updateDisplayState(AccessPoint ap, int displayState) {
            if (ap != null) {
                ap.displayState = displayState;
            }

        }

        /**
         * If the SSID is not in the list, an entry is built from the matching saved configuration
         * and appended; with no saved configuration nothing is added. One pass then marks every
         * entry with that SSID ST_CONNECTED and moves any other ST_CONNECTED entry to
         * ST_CONFIGURED.
         */
        private void updateDisPlayConnected(String ssid) {
            AccessPoint apbySSID = WifiConfigManager.this.findAccessPointBySSID(ssid);
            if (apbySSID == null) {
                AccessPoint connectAp = new AccessPoint();
                List<WifiConfiguration> configs = WifiConfigManager.this.mWifiManager.getConfiguredNetworks();
                WifiConfiguration config = WiFiHelper.findConfigurationBySSID(configs, ssid);
                if (config != null) {
                    connectAp.loadConfiguration(config);
                    WifiConfigManager.this.mAccessPointList.add(connectAp);
                }
            }

            if (WifiConfigManager.this.mAccessPointList != null && WifiConfigManager.this.mAccessPointList.size() > 0) {
                for (int i = 0; i < WifiConfigManager.this.mAccessPointList.size(); ++i) {
                    if (WifiConfigManager.this.mAccessPointList.get(i).SSID.equals(ssid)) {
                        WifiConfigManager.this.mAccessPointList.get(i).displayState = WifiConstant.ST_CONNECTED;
                    } else if (WifiConfigManager.this.mAccessPointList.get(i).displayState == WifiConstant.ST_CONNECTED) {
                        WifiConfigManager.this.mAccessPointList.get(i).displayState = WifiConstant.ST_CONFIGURED;
                    }
                }
            }

        }

        /**
         * Maps each detailed network state to a displayState and to updates of the three maps,
         * then delivers. The key is extraInfo with its quotes stripped. CONNECTED differs: it
         * finds and displays the entry by the WifiInfo SSID but still keys the maps by extraInfo.
         */
        private void handleWifiNetStateChanged(Intent intent) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                NetworkInfo.DetailedState state = networkInfo.getDetailedState();
                String extraInfo = networkInfo.getExtraInfo();
                if (!TextUtils.isEmpty(extraInfo)) {
                    extraInfo = extraInfo.replace("\"", "");
                }
                WifiInfo info;
                AccessPoint accessPoint;
                String ssid;
                // A new attempt resets both flags and records its start time, which is what starts
                // the 20-second idle rule in deliverScanResult.
                if (state.equals(NetworkInfo.DetailedState.CONNECTING)) {
                    accessPoint = findAccessPointBySSID(extraInfo);
                    logger.info(TAG + "handleWifiNetStateChanged ...CONNECTING... update and deliver state, extraInfo:{},accessPoint:{}", extraInfo, accessPoint != null);
                    if (accessPoint != null) {
                        mIsConnected.put(extraInfo, false);
                        mAuthorError.put(extraInfo, false);
                        mConnectingTime.put(extraInfo, System.currentTimeMillis());
                        this.updateDisplayState(accessPoint, WifiConstant.ST_CONNECTING);
                        deliverScanResult(mAccessPointList);
                    }
                } else if (state.equals(NetworkInfo.DetailedState.AUTHENTICATING)) {
                    accessPoint = findAccessPointBySSID(extraInfo);
                    logger.info(TAG + "handleWifiNetStateChanged ...AUTHENTICATING... update and deliver state, extraInfo:{},accessPoint:{}", extraInfo, accessPoint != null);
                    if (accessPoint != null) {
                        // Example: CONNECTING sets connected and authError to false.
                        // AUTHENTICATING then sets authError to true. A DISCONNECTED with no
                        // CONNECTED in between therefore reads isConnected false and isAuthorError
                        // true and shows ST_PASSWORD_ERROR.
                        mAuthorError.put(extraInfo, true);
                        updateDisplayState(accessPoint, WifiConstant.ST_AUTHORING);
                        deliverScanResult(mAccessPointList);
                    }
                } else if (state.equals(NetworkInfo.DetailedState.CONNECTED)) {
                    info = mWifiManager.getConnectionInfo();
                    if (info != null) {
                        ssid = AccessPoint.removeDoubleQuotes(info.getSSID());
                        AccessPoint apBySSID = findAccessPointBySSID(ssid);
                        // Requires a non-empty SSID and BSSID and an entry already in the list;
                        // otherwise the event is only logged.
                        if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(info.getBSSID()) && apBySSID != null) {
                            logger.info(TAG + "handleWifiNetStateChanged ...CONNECTED...update and deliver state extraInfo:{}", extraInfo);
                            // A time of 0 turns off the 20-second idle rule for this SSID.
                            mConnectingTime.put(extraInfo, 0L);
                            mIsConnected.put(extraInfo, true);
                            mAuthorError.put(extraInfo, false);
                            // The listener is told before the list is delivered.
                            updateDisPlayConnected(ssid);
                            if (mWifiConnectListener != null) {
                                mWifiConnectListener.wifiConnected(ssid);
                            }
                            deliverScanResult(mAccessPointList);
                        } else {
                            logger.error(TAG + "handleWifiNetStateChanged ...CONNECTED... ssid:{} bssid:{} extraInfo:{}", ssid, info.getBSSID(), extraInfo);
                        }
                    } else {
                        logger.error(TAG + "handleWifiNetStateChanged ...CONNECTED... wifiInfo is null, extraInfo:{}", extraInfo);
                    }

                } else if (state.equals(NetworkInfo.DetailedState.DISCONNECTED)) {
                    accessPoint = findAccessPointBySSID(extraInfo);
                    logger.info(TAG + "handleWifiNetStateChanged ...ST_DISCONNECTED... update and deliver state, extraInfo:{},accessPoint:{}", extraInfo, accessPoint != null);
                    if (accessPoint != null) {
                        // A missing map entry counts as false. Priority order: a network that was
                        // connected shows ST_CONFIGURED, then an authentication error shows
                        // ST_PASSWORD_ERROR, and otherwise ST_DISCONNECTED.
                        boolean isConnected = Boolean.TRUE.equals(mIsConnected.get(extraInfo));
                        boolean isAuthorError = Boolean.TRUE.equals(mAuthorError.get(extraInfo));
                        mConnectingTime.put(extraInfo, 0L);
                        if (isConnected) {
                            logger.info(TAG + "handleWifiNetStateChanged ...ST_DISCONNECTED... ST_CONFIGURED");
                            this.updateDisplayState(accessPoint, WifiConstant.ST_CONFIGURED);
                        } else if (isAuthorError) {
                            logger.info(TAG + "handleWifiNetStateChanged ...ST_DISCONNECTED... ST_PASSWORD_ERROR");
                            this.updateDisplayState(accessPoint, WifiConstant.ST_PASSWORD_ERROR);
                        } else {
                            logger.info(TAG + "handleWifiNetStateChanged ...ST_DISCONNECTED... ST_DISCONNECTED");
                            this.updateDisplayState(accessPoint, WifiConstant.ST_DISCONNECTED);
                        }

                        deliverScanResult(mAccessPointList);
                    }
                } else if (state.equals(NetworkInfo.DetailedState.FAILED)) {
                    accessPoint = findAccessPointBySSID(extraInfo);
                    logger.info(TAG + "handleWifiNetStateChanged ...ST_OTHER_FAILED... update and deliver state,extraInfo:{},accessPoint:{}", extraInfo, accessPoint != null);
                    if (accessPoint != null) {
                        mConnectingTime.put(extraInfo, 0L);
                        // ST_OTHER_FAILED is set first. forget then resets the flags and, if it
                        // succeeds, sets ST_IDLE and delivers, before the final delivery here.
                        updateDisplayState(accessPoint, WifiConstant.ST_OTHER_FAILED);
                        forget(extraInfo);
                        deliverScanResult(mAccessPointList);
                    }
                } else if (state.equals(NetworkInfo.DetailedState.OBTAINING_IPADDR)) {
                    accessPoint = findAccessPointBySSID(extraInfo);
                    logger.info(TAG + "handleWifiNetStateChanged ...ST_OBTAINING_IPADDR... update and deliver state, extraInfo:{},accessPoint:{}", extraInfo, accessPoint != null);
                    if (accessPoint != null) {
                        // Changes the display only; the maps and the connecting time are left as
                        // they are.
                        this.updateDisplayState(accessPoint, WifiConstant.ST_OBTAINING_IPADDR);
                        deliverScanResult(mAccessPointList);
                    }

                } else if (state.equals(NetworkInfo.DetailedState.IDLE)) {
                    accessPoint = findAccessPointBySSID(extraInfo);
                    logger.info(TAG + "handleWifiNetStateChanged ...ST_IDLE... update and deliver state,extraInfo:{},accessPoint:{}", extraInfo, accessPoint != null);
                    if (accessPoint != null) {
                        // Clears the connecting time and shows the entry idle.
                        mConnectingTime.put(extraInfo, 0L);
                        this.updateDisplayState(accessPoint, WifiConstant.ST_IDLE);
                        deliverScanResult(mAccessPointList);
                    }
                } else {
                    // Other detailed states change nothing and are only logged.
                    logger.warn(TAG + "handleWifiNetStateChanged getDetailedState else..state:{},extraInfo:{}", state, extraInfo);
                }
            } else {
                logger.error(TAG + "handleWifiNetStateChanged networkinfo is null");
            }

        }
    }

}
