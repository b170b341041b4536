/*
 * Receives system-setting commands as JSON strings. It picks a handler from the request's type
 * byte, and for several types from its action byte too, then answers through responseSuccess or
 * responseError with a JSON body. The handlers change device state through Android system
 * services, hidden platform APIs and project helpers. They cover time and time zone, soft access
 * point, Ethernet, mobile data and APN, HDMI output, resolution and rotation, package and
 * system-image installation, FPGA update, reboot and factory reset, screenshots and file access.
 * Most handlers parse the body into a bean and reply with error code 16 when that bean is null.
 * Package installation blocks the calling thread on a semaphore until an install result broadcast
 * arrives or five minutes pass.
 */
package nova.priv.terminal.syssetting.net.executor;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.WifiDisplay;
import android.hardware.display.WifiDisplayStatus;
import android.media.MediaRouter;
import android.net.IpConfiguration;
import android.net.Uri;
import android.net.router.RouterManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.RecoverySystem;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.IWindowManager;


import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import nova.platform.terminal.WorkingDirectory;
import nova.platform.terminal.cloud.CloudLauncher;
import nova.platform.terminal.hw.fpga.FpgaUpdater;
import nova.platform.terminal.hw.hdmi.HdmiOutputSwitch;
import nova.platform.terminal.module.LogTest;
import nova.platform.terminal.module.ModuleManager;
import nova.platform.terminal.module.RotationManger;
import nova.platform.terminal.provider.SystemInfo;
import nova.priv.terminal.syssetting.ICommandService;
import nova.priv.terminal.syssetting.util.APNManager;
import nova.priv.terminal.syssetting.OTGUsbMode;
import nova.priv.terminal.syssetting.util.ResolutionUtil;
import nova.priv.terminal.syssetting.SysPackageManager;
import nova.priv.terminal.syssetting.SystemSettingImpl;
import nova.priv.terminal.syssetting.WifiApEnabler;
import nova.priv.terminal.syssetting.util.EthernetManager;
import nova.priv.terminal.syssetting.update.UpdatePropertyManager;
import nova.publ.app.ApplicationWrapper;
import nova.android.toolscomponent.android.BitmapUtil;
import nova.publ.pm.UserPackageManager;
import nova.publ.util.FileUtilsForAndroid;
import nova.publ.util.ImageUtil;

import novj.platform.vxkit.common.bean.BitmapBean;
import nova.android.commonlibrary.bean.BooleanBean;
import novj.platform.vxkit.common.bean.DisplayModeBean;
import nova.android.netmangerservice.external.bean.ethernet.EthernetBean;
import nova.android.netmangerservice.external.bean.ethernet.EthernetInfo;
import nova.android.commonlibrary.bean.FileBean;
import novj.platform.vxkit.common.bean.MD5Bean;
import nova.android.netmangerservice.external.bean.mobile.MobileData;
import novj.platform.vxkit.common.bean.NuZipFileBean;
import novj.platform.vxkit.common.bean.ResolutionBean;
import novj.platform.vxkit.common.bean.RotationBean;
import novj.platform.vxkit.common.bean.TimeZoneParam;
import nova.android.commonlibrary.bean.UrlBean;
import nova.android.commonlibrary.bean.ValueBean;
import novj.platform.vxkit.common.bean.WiFiApSwitchBean;
import novj.platform.vxkit.common.bean.ZipFileBean;
import nova.android.netmangerservice.external.bean.mobile.APNInfo;
import nova.android.netmangerservice.external.bean.mobile.APNInfoBean;
import novj.platform.vxkit.common.bean.cmd.Module4GBean;
import novj.platform.vxkit.common.bean.pm.PackageName;
import novj.platform.vxkit.common.bean.task.RebootTaskBean;
import novj.platform.vxkit.common.bean.task.UpdateTaskBean;
import novj.platform.vxkit.common.bean.update.UpdateSystemBean;
import novj.platform.vxkit.handy.api.WifiApManager;
import novj.publ.logger.ErrorLogger;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.net.svolley.executor.StringRequestExecutorSync;
import novj.publ.util.FileUtils;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.ZipUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemSettingExecutor extends StringRequestExecutorSync {
    private static final String TAG = SystemSettingExecutor.class.getSimpleName();
    private final Logger logger = LoggerFactory.getLogger("SystemSettingExecutor");
    /**
     * Refreshed by update() from Settings.Global. The WPS config falls back to 4 when the setting
     * is absent.
     */
    private boolean mWifiDisplayOnSetting;
    private boolean mWifiDisplayCertificationOn;
    private int mWpsConfig;
    /**
     * Source of the Wi-Fi display status that update() loads when bit 0x4 of its argument is set.
     */
    private DisplayManager mDisplayManager;

    /**
     * Project Ethernet helper used for every Ethernet change and for reading the IP, mask, gateway
     * and DNS values. The platform manager below is only asked for the eth0 address-assignment
     * mode.
     */
    private EthernetManager ethernetManager;
    private android.net.EthernetManager mEthManager;
    private TelephonyManager mTelephonyManager;
    private Context mContext;
    /**
     * Told which package sent a heartbeat. It may be null, in which case refreshHeartbeat only
     * replies.
     */
    private SystemSettingImpl.HeartBeatListener mHeartBeatListener;
    /**
     * Window-manager binder looked up by the service name window. setRotation(int) uses it to
     * freeze the screen rotation.
     */
    private IWindowManager mWindowManager;

    /**
     * Stays null unless the four-argument constructor is used. Requests of type 0x2a rely on it
     * being set that way.
     */
    private OnDisConnectSysTcpListener onDisConnectSysTcpListener = null;

    @Override
    public short getWhat() {
        return 22;
    }

    /**
     * Fetches the system services once, up front, and passes the protocol version to the base
     * executor. The Context must stay usable for the executor's lifetime, because every handler
     * reaches services through it.
     */
    public SystemSettingExecutor(Context context, int version,
                                 SystemSettingImpl.HeartBeatListener listener) {
        super(version);
        this.mContext = context;
        ethernetManager = EthernetManager.getInstance();
        mEthManager = (android.net.EthernetManager) mContext.getSystemService(
                Context.ETHERNET_SERVICE);
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        mHeartBeatListener = listener;
        mWindowManager = IWindowManager.Stub.asInterface(ServiceManager.getService("window"));
    }

    /**
     * Same as the three-argument form, then stores the listener that handles a request to refuse
     * the system-setting TCP connection.
     */
    public SystemSettingExecutor(Context context, int version,
                                 SystemSettingImpl.HeartBeatListener listener, OnDisConnectSysTcpListener onDisConnectSysTcpListener) {
        this(context, version, listener);
        this.onDisConnectSysTcpListener = onDisConnectSysTcpListener;
    }

    /**
     * Remote service that runs AT commands for type 0x27. It is null until setCommandImpl is
     * called, and sendATCommand answers with an error while it is null.
     */
    private ICommandService mCommandImpl;

    public void setCommandImpl(ICommandService impl) {
        this.mCommandImpl = impl;
    }

    /**
     * Entry point for each request: getType() and getAction() come from the base class for the
     * current message, and the switch hands the raw body to one handler, which writes the reply.
     * An unknown type is answered with "not match" and code 1. A known type whose action matches
     * no inner case falls out of its inner switch and sends nothing.
     */
    @Override
    protected void onStringReceived(String request) {
        byte type = getType();
        byte action = getAction();
        // Heartbeat requests (type 0x1a) skip this log line, so their bodies are never logged
        // here.
        if (type != (byte) 0x1a) {
            logger.info("onStringReceived:type={},action={},body={}", type, action, request);
        }
        switch (type) {
            case 0x02:
                screenshot(request);
                logger.info("screenshot.");
                break;//截屏
            case (byte) 0x03:
                reboot(request);
                break;//重启
            case (byte) 0x04:
                setTime(request);
                break;//设置时间
            case (byte) 0x05:
                setTimeZone(request);
                break;//设置时区
            case (byte) 0x06:
                setWifiAPEnable(request);
                break;//wifi开关接口
            case (byte) 0x07:
                getWifiAPEnable();
                break;//wifi开关接口
            case (byte) 0x08:
                // Type 0x08 splits by action: 0x04 writes the access-point account and 0x05 reads
                // it. Any other action sends no reply.
                switch (action) {
                    case (byte) 0x04:
                        setWifiAPAccount(request);
                        break;
                    case (byte) 0x05:
                        getWifiAPAccount();
                        break;
                    default:
                        break;
                }
                break;
            case (byte) 0x09:
                getFpgaInfo();
                break;//获取fpga相关信息
            case (byte) 0x0a:
                checkSystemPackage(request);
                break;//验证升级的文件是不是系统文件
            case (byte) 0x0b:
                installSystemPackage(request);
                break;//安装系统文件
            case (byte) 0x0c:
                updateFpga(request);
                break;//升级fpga
            case (byte) 0x0d:
                installPackage(request);
                break;//安装应用
            case (byte) 0x0e:
                uninstallPackage(request);
                break;//卸载应用
            case (byte) 0x0f:
                switch (action) {
                    case (byte) 0x04:
                        setHdmiOutputEnable(request);
                        break;//设置hdmi开关
                    case (byte) 0x05:
                        getHdmiOutputEnable();
                        break;//获取hdmi开关
                    default:
                        break;
                }
                break;
            case (byte) 0x10:
                rebootSwipeUserData(request);
                break;
            case (byte) 0x11:
                forceStopPackage(request);
                break;
            case (byte) 0x12:
                switch (action) {
                    case (byte) 0x04:
                        setOTGUsbMode(request);
                        break;
                    case (byte) 0x05:
                        getOTGUsbMode();
                        break;
                    default:
                        break;
                }
                break;
            case (byte) 0x13:
                getCurrentResolution(request);
                break;
            case (byte) 0x14:
                getSupportedResolution(request);
                break;
            case (byte) 0x15:
                setResolution(request);
                break;
            case (byte) 0x16:
                getEnternetInfo();
                break;
            case (byte) 0x17:
                setEthernetEnable(request);
                break;
            case (byte) 0x18:
                saveWiredNetworkConfig(request);
                break;
            case (byte) 0x19:
                // There is no default here, so an action other than 0x04, 0x05 or 0x10 leaves the
                // request without any reply.
                switch (action) {
                    case (byte) 0x04:
                        setMobileData(request);
                        break;
                    case (byte) 0x05:
                        getMobileData();
                        break;
                    case (byte) 0x10:
                        isMobileModuleExisted();
                        break;
                }
                break;
            case (byte) 0x1a:
                refreshHeartbeat(request);
                break;
            case (byte) 0x1b:
                switch (action) {
                case (byte) 0x05:
                    getVideoHdmiOutputEnable();
                    break;
                }
                break;
            case (byte) 0x1c:
                // The action byte is passed on because operateSystemFile uses it to choose between
                // read, write and existence check.
                operateSystemFile(request, action);
                break;
            case (byte) 0x1e:
                getMd5(request);
                break;
            case (byte) 0x1f:
                // Action 0x16 reads one entry's text from the archive, and 0x06 extracts the whole
                // archive into a folder.
                switch (action) { // 查看 zip 包内容
                    case (byte) 0x16:
                        readZipFile(request);
                        break;
                    case (byte) 0x06:
                        unZipFile(request);
                        break;
                    default:
                        break;
                }
                break;
            case (byte) 0x23:
                switch (action) {
                    case (byte) 0x05:
                        getAPNInfo();
                        break;
                    case (byte) 0x04:
                        // The body is parsed right here, so setAPNInfo receives the bean rather
                        // than the JSON string.
                        setAPNInfo(JsonUtil.fromJson(request, APNInfoBean.class));
                        break;
                }
                break;
            case (byte) 0x24:
            	// Only action 0x0f starts the cloud launcher build, but a success reply goes out
            	// for any action of type 0x24.
            	if(action == (byte)0x0f) {
                	CloudLauncher.getInstance().build();
                }
                responseSuccess(JsonUtil.toJsonStringByGson(new BooleanBean(true)), (short) 0);
                break;
            case (byte) 0x25:
                runPackage(request);
                break;
            case (byte) 0x26:
                switch (action) {
                case (byte) 0x05:
                    getAirplaneMode();
                    break;
                case (byte) 0x04:
                    setAirplaneMode(JsonUtil.fromJson(request, BooleanBean.class));
                    break;
                default:
                    break;
                }
                break;
            case (byte) 0x27:
                // The bean may be null after parsing. sendATCommand checks for that and answers
                // with an error.
                Module4GBean command = JsonUtil.fromJson(request, Module4GBean.class);
                sendATCommand(command);
                break;
            case (byte) 0x28:
                setCustomResolution(request);
                break;
            case (byte) 0x29:
                setRotation(request);
                break;
            case (byte) 0x2a:
                setRejectSysSettingTcp();
                break;
            case (byte) 0x2b:
            	switchWiFiAP(request);
            	break;
            default:
                responseError("not match", (short) 1);
                break;
        }
    }

    /**
     * Hands this executor to the disconnect listener with reject set to true, then confirms with a
     * true BooleanBean.
     */
    private void setRejectSysSettingTcp(){
        onDisConnectSysTcpListener.onResult(this, true);
        responseSuccess(JsonUtil.toJsonStringByGson(new BooleanBean(true)), (short) 0);
    }

    /**
     * Refreshes the cached Wi-Fi display state, and each bit of change selects what to reload. Bit
     * 0x1 reloads the three Settings.Global values and bit 0x4 reloads the status from the display
     * manager. With -1 every bit is set, so both parts run. With 0x1 alone the cached status is
     * kept and only logged again.
     */
    private void update(int change) {
        if ((change & 0x1) != 0) {
            mWifiDisplayOnSetting = Settings.Global.getInt(mContext.getContentResolver(),
                    Settings.Global.WIFI_DISPLAY_ON, 0) != 0;
            mWifiDisplayCertificationOn = Settings.Global.getInt(mContext.getContentResolver(),
                    Settings.Global.WIFI_DISPLAY_CERTIFICATION_ON, 0) != 0;
            mWpsConfig = Settings.Global.getInt(mContext.getContentResolver(),
                    Settings.Global.WIFI_DISPLAY_WPS_CONFIG, 4);
        }
        if ((change & 0x4) != 0) {
            mWifiDisplayStatus = mDisplayManager.getWifiDisplayStatus();
        }
        // Displays are only logged when the feature state is on. A null status, as before any 0x4
        // refresh, skips the loop.
        if (mWifiDisplayStatus != null && mWifiDisplayStatus.getFeatureState() == WifiDisplayStatus.FEATURE_STATE_ON) {
            WifiDisplay[] displays = mWifiDisplayStatus.getDisplays();
            for (WifiDisplay display : displays) {
                logger.debug("display:{}", display.toString());
            }

        }

    }

    private WifiDisplayStatus mWifiDisplayStatus;
    /**
     * Reloads everything through update(-1) when a Wi-Fi display status broadcast arrives. Other
     * actions are only logged.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            logger.debug("onReceive:{} ", action);
            if (action.equals(DisplayManager.ACTION_WIFI_DISPLAY_STATUS_CHANGED)) {
                update(-1);
            }
        }
    };

    /**
     * Every route callback only writes a debug log, and none of them changes any state.
     */
    private final MediaRouter.Callback mRouterCallback = new MediaRouter.SimpleCallback() {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
            logger.debug("onRouteAdded:{} ", info.toString());
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            logger.debug("onRouteChanged:{}", info.toString());
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
            logger.debug("onRouteRemoved:{}", info.toString());
        }

        @Override
        public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
            logger.debug("onRouteSelected:{}", info.toString());
        }

        @Override
        public void onRouteUnselected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
            logger.debug("onRouteUnselected:{}", info.toString());
        }
    };

    /**
     * The outcome is reported in the BooleanBean payload with response code 0 in both cases,
     * because the reply is sent from the finally block. The bean stays false when extraction
     * throws.
     */
    private void unZipFile(String request) {
        NuZipFileBean zipFileBean = JsonUtil.fromJson(request, NuZipFileBean.class);
        if (zipFileBean != null) {
            String path = zipFileBean.path;
            String desPath = zipFileBean.desPath;
            BooleanBean bean = new BooleanBean(false);
            try {
                unZipFile(path, desPath);
                bean.setEnable(true);
            } catch (Exception e) {
                logger.error("Exception:{}", e.getMessage());
                e.printStackTrace();
            } finally {
                responseSuccess(JsonUtil.toJsonString(bean), (short) 0);
            }
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * Clears the destination folder and extracts the archive into it;
     * nested .zip entries are extracted as update.zip.
     *
     * @param path    archive file
     * @param desPath destination folder
     * @throws Exception
     */
    private void unZipFile(String path, String desPath) throws Exception {
        // The destination is cleared before extraction, so files from an earlier run never mix
        // with the new contents. The result of the delete is only logged.
        boolean res = FileUtils.deleteDir(desPath);
        logger.info("deleteDir, path={},res =", desPath, res);
        // The name list drives extraction. Each name ending in .zip is swapped for update.zip at
        // the same index, so the list keeps its size and order. For example, [a.bin, fw_1.zip]
        // becomes [a.bin, update.zip]. If several names end in .zip, each of them becomes
        // update.zip.
        List<String> fileNames = ZipUtil.getFileNameList(path, false, true);
        if (fileNames != null && fileNames.size() > 0) {
            for (int i = 0; i < fileNames.size(); i++) {
                if (fileNames.get(i).endsWith(".zip")) {
                    fileNames.remove(i);
                    fileNames.add(i, "update.zip");
                }
            }
        }
        // A null or empty name list reaches unZipFolder unchanged.
        ZipUtil.unZipFolder(path, desPath, fileNames);
    }

    /**
     * Fills fileContent of the request bean with the text of one archive entry and sends the same
     * bean back. Any exception while reading becomes error code 3 carrying the exception message.
     */
    private void readZipFile(String request) {
        ZipFileBean bean = JsonUtil.fromJson(request, ZipFileBean.class);
        if (bean != null) {
            String zipPath = bean.filePath;
            String fileName = bean.fileName;
            try {
                String content = ZipUtil.readZipFile(zipPath, fileName);
                bean.fileContent = content;
                responseSuccess(JsonUtil.toJsonString(bean), (short) 0);
            } catch (Exception e) {
                ErrorDetail errorDescriptionBean = new ErrorDetail(3, e.getMessage());
                responseError(JsonUtil.toJsonString(errorDescriptionBean), (short) 3);
                e.printStackTrace();
                logger.error("Exception:{}", e.getMessage());
            }
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    private void getMd5(String request) {
        UrlBean bean = JsonUtil.fromJson(request, UrlBean.class);
        String uriString = bean.getUrl();
        Uri uri = Uri.parse(uriString);
        File file = new File(uri.getPath());
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    String md5 = FileUtils.getMD5(file);
                    MD5Bean md5Bean = new MD5Bean(md5);
                    String log = "file=" + uriString + ",md5=" + md5;
                    LogTest.writeLog("I", log);
                    responseSuccess(JsonUtil.toJsonString(md5Bean), (short) 0);
                } else {
                    String log = "file=" + uriString + "is not file";
                    LogTest.writeLog("I", log);
                    ErrorDetail errorDescriptionBean = new ErrorDetail(3, log);
                    responseError(JsonUtil.toJsonString(errorDescriptionBean), (short) 3);
                }
            } else {
                String log = "file not existed";
                LogTest.writeLog("I", log);
                ErrorDetail errorDescriptionBean = new ErrorDetail(19, log);
                responseError(JsonUtil.toJsonString(errorDescriptionBean), (short) 19);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String log = "file get md5 error=" + e.toString();
            LogTest.writeLog("I", log);
            ErrorDetail errorDescriptionBean = new ErrorDetail(16, log);
            responseError(JsonUtil.toJsonString(errorDescriptionBean), (short) 16);
        }
    }

    /**
     * Reports the video HDMI switch value from HdmiOutputSwitch, unchanged, in an integer
     * ValueBean.
     */
    private void getVideoHdmiOutputEnable(){
        ValueBean<Integer> valueBean = new ValueBean<Integer>(new HdmiOutputSwitch().getVideoHdmiEnable());
        responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);
    }


    /**
     * Treats the presence of the /dev/ttyUSB0 device node as the sign that a mobile module is
     * attached. The node is only checked, never opened.
     */
    private void isMobileModuleExisted(){
        String mobile = "/dev/ttyUSB0";
        BooleanBean booleanBean = new BooleanBean(new File(mobile).exists());
        responseSuccess(JsonUtil.toJsonStringByGson(booleanBean), (short) 0);
    }

    /**
     * Applies the roaming and mobile-data switches from the basic config, then sets the preferred
     * network type for the default subscription. networkType starts at 8 and is replaced, based on
     * the 4G flag, only when a basic config is present.
     */
    private void setMobileData(String json) {
        MobileData mobileData = JsonUtil.fromJson(json, MobileData.class);
        if (mobileData != null) {
            MobileData.BasicConfig basicConfig = mobileData.getBasicConfigs();
            int networkType = 8;
            if (basicConfig != null) {
                // Roaming and mobile data follow the two flags of the basic config directly.
                mTelephonyManager.setDataRoamingEnabled(basicConfig.isDataRoaming());
                mTelephonyManager.setDataEnabled(basicConfig.isMobileData());
                if (basicConfig.isEnable4G()) {
                    mTelephonyManager.setPreferredNetworkType(SubscriptionManager.getDefaultSubscriptionId(), 13);
                } else {
                    mTelephonyManager.setPreferredNetworkType(SubscriptionManager.getDefaultSubscriptionId(), 8);
                }
                networkType = basicConfig.isEnable4G() ? 8 : 6;
            }
            // This call runs after the branch above, so for a request with a basic config its
            // value is the one left in place. That value is 8 when enable4G is true and 6 when it
            // is false. Without a basic config it is 8.
            mTelephonyManager.setPreferredNetworkType(SubscriptionManager.getDefaultSubscriptionId(), networkType);
            MobileData.Advanced advanced = mobileData.getAdvanced();
            // A missing advanced section, or one whose network type is AUTO, skips this call. Any
            // other value repeats the call with the same networkType.
            if (advanced != null && !"AUTO".equals(advanced.getNetworkType())) {
                mTelephonyManager.setPreferredNetworkType(SubscriptionManager.getDefaultSubscriptionId(), networkType);
            }
            responseSuccess(JsonUtil.toJsonStringByGson(new BooleanBean(true)), (short) 0);
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * Builds the reply from live TelephonyManager state. The 4G flag is true when the bitmask for
     * the current network type overlaps the 4G class mask. The advanced section is always reported
     * as AUTO, and the APN name field carries the SIM operator name.
     */
    private void getMobileData() {
        MobileData mobileData = new MobileData();
        boolean isDataRoaming = mTelephonyManager.isDataRoamingEnabled();
        boolean isMobileData = mTelephonyManager.getDataEnabled();
        boolean isMobile4G = (TelephonyManager.getBitMaskForNetworkType(mTelephonyManager.getNetworkType())
                & TelephonyManager.NETWORK_CLASS_BITMASK_4G) != 0;
        MobileData.BasicConfig basicConfig = new MobileData.BasicConfig(isMobileData, isDataRoaming, isMobile4G);
        String apnName = mTelephonyManager.getSimOperatorName();
        MobileData.APN apn = new MobileData.APN(apnName);
        MobileData.Advanced advanced = new MobileData.Advanced("AUTO", null);
        advanced.setAPN(apn);
        mobileData.setAdvanced(advanced);
        mobileData.setBasicConfigs(basicConfig);
        responseSuccess(JsonUtil.toJsonStringByGson(mobileData), (short) 0);
    }

    /**
     * Applies each entry in list order, as DHCP or static. It replies true whether or not any
     * entry was applied, including when the list is empty or a static entry lacks fields.
     */
    private void saveWiredNetworkConfig(String json) {
        EthernetBean ethernets = JsonUtil.fromJson(json, EthernetBean.class);
        if (ethernets != null && ethernets.ethernets.size() > 0) {
            for (int i = 0; i < ethernets.ethernets.size(); i++) {
                if (ethernets.ethernets.get(i).dhcp) {
                    saveEthernetConfig(0, null, null, null, null);
                } else {
                    saveEthernetConfig(1, ethernets.ethernets.get(i).ip,
                            ethernets.ethernets.get(i).mask,
                            ethernets.ethernets.get(i).gateWay,
                            ethernets.ethernets.get(i).dns);
                }
            }
        }
        responseSuccess(JsonUtil.toJsonStringByGson(new BooleanBean(true)), (short) 0);
    }

    /**
     * @param method  net config param code, 0 for DHCP, 1 for static ip
     * @param ip      ip  the ip of the network you want to set
     * @param mask    net_mask netMask the net mask of the network you want to set
     * @param gateway net_gateway gateway the gate way  of the network you want to set
     * @param dns     net_dns the dns server  of the network you want to set
     */
    private void saveEthernetConfig(int method, String ip, String mask, String gateway, String[] dns) {
        // Method 1 needs a non-empty ip, mask and gateway and returns without change otherwise.
        // dns is passed on as given and may be null. Method 0 switches to DHCP, and any other
        // value does nothing.
        logger.info("saveWiredNetworkConfiguration from sever process");
        switch (method) {
            case 1:
                logger.info("set static");
                if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(mask) || TextUtils.isEmpty(gateway)) {
                    logger.info("ip or mask or gateWay is null");
                    return;
                }
                ethernetManager.setStaticIpConfiguration(ip, mask, gateway, dns);
                break;
            case 0:
                ethernetManager.setDHCPConfiguration();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the requested state to the Ethernet helper, then overwrites the bean with true. The
     * reply therefore reports that the call was made, not the new state, and a request with
     * enable=false also answers true.
     */
    private void setEthernetEnable(String json) {
        BooleanBean booleanBean = JsonUtil.fromJson(json, BooleanBean.class);
        if (booleanBean != null) {
            ethernetManager.setEthernetEnable(booleanBean.isEnable());
            booleanBean.setEnable(true);
            responseSuccess(JsonUtil.toJsonStringByGson(booleanBean), (short) 0);
        }else{
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * The timestamp is taken from SystemClock.uptimeMillis before the listener runs, so it counts
     * milliseconds since boot excluding deep sleep, not wall-clock time. The reply carries it
     * whether or not a listener is set.
     */
    private void refreshHeartbeat(String json) {
        PackageName packageName = JsonUtil.fromJson(json, PackageName.class);
        long nowTime = SystemClock.uptimeMillis();
        if (mHeartBeatListener != null) {
            mHeartBeatListener.onRefresh(packageName.packageName);
        }
        ValueBean<Long> valueBean = new ValueBean<Long>(nowTime);
        responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);

    }

    /**
     * Reads eth0's assignment mode from the platform service and makes the helper reload its
     * values from the matching source before the getters are read. With a null mode the getters
     * are read without a reload, and dhcp is reported as false. The reply wraps one EthernetInfo
     * in a list.
     */
    private void getEnternetInfo() {
        boolean isDhcpMode = false;
        // The interface name eth0 is fixed. This is the only use of the platform Ethernet manager.
        IpConfiguration.IpAssignment mode = mEthManager.getConfiguration("eth0").getIpAssignment();
        if (mode != null) {
            if (mode == IpConfiguration.IpAssignment.DHCP) {
                logger.info("mode != null, is DHCP");
                ethernetManager.getEthInfoFromDhcp();
                isDhcpMode = true;
            } else {
                logger.info("mode != null, is STATIC");
                ethernetManager.getEthInfoFromStaticIp();
                isDhcpMode = false;
            }
        } else {
            logger.info("mode == null");
        }
        String ip = ethernetManager.getIp();
        String mask = ethernetManager.getMask();
        String gateWay = ethernetManager.getGateway();
        String[] dns = ethernetManager.getDnsList();
        List<EthernetInfo> ethernetInfos = new ArrayList<EthernetInfo>();
        EthernetInfo ethernetInfo = new EthernetInfo(isDhcpMode, ip, mask, gateWay, dns);
        ethernetInfos.add(ethernetInfo);
        EthernetBean ethernetBean = new EthernetBean(ethernetInfos);
        responseSuccess(JsonUtil.toJsonString(ethernetBean), (short) 0);
    }

    /**
     * Success goes into the BooleanBean payload and is true when ResolutionUtil.setResolution
     * returns non-zero. The first argument is 0 here, as in the two resolution reads below.
     */
    private void setResolution(String json) {
        DisplayModeBean displayModeBean = JsonUtil.fromJson(json, DisplayModeBean.class);
        if (displayModeBean != null) {
            int formatMode = displayModeBean.getDisplayMode();
            String resolutionValue = displayModeBean.getResolutionValue();
            boolean ret = ResolutionUtil.setResolution(0, formatMode, resolutionValue)!=0;
            BooleanBean booleanBean = new BooleanBean(ret);
            responseSuccess(JsonUtil.toJsonStringByGson(booleanBean), (short) 0);
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * Unlike setResolution, only a return of -1 counts as failure, so a return of 0 is reported as
     * success here.
     */
    private void setCustomResolution(String json){
        DisplayModeBean displayModeBean = JsonUtil.fromJson(json, DisplayModeBean.class);
        if (displayModeBean != null) {
            int formatMode = displayModeBean.getDisplayMode();
            String resolutionValue = displayModeBean.getResolutionValue();
            boolean ret = ResolutionUtil.setCustomResolution(formatMode,resolutionValue)!=-1;
            BooleanBean booleanBean = new BooleanBean(ret);
            responseSuccess(JsonUtil.toJsonStringByGson(booleanBean), (short) 0);
        }else{
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * Each supported resolution string is wrapped in its own ValueBean. A null or empty result
     * gives a ResolutionBean with an empty list rather than an error.
     */
    private void getSupportedResolution(String json) {
        DisplayModeBean displayModeBean = JsonUtil.fromJson(json, DisplayModeBean.class);
        if (displayModeBean != null) {
            int formatMode = displayModeBean.getDisplayMode();
            String[] valueStrings = ResolutionUtil.getSupportedResolution(0, formatMode);
            List<ValueBean> valueBeanList = new ArrayList<>();
            if (valueStrings != null && valueStrings.length > 0) {
                for (String str : valueStrings) {
                    ValueBean<String> vb = new ValueBean<>(str);
                    valueBeanList.add(vb);
                }
            }
            ResolutionBean resolutionBean = new ResolutionBean(valueBeanList);
            responseSuccess(JsonUtil.toJsonString(resolutionBean), (short) 0);
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * Returns the current resolution string for the requested display mode. A null string from
     * ResolutionUtil is passed through inside the bean.
     */
    private void getCurrentResolution(String json) {
        DisplayModeBean displayModeBean = JsonUtil.fromJson(json, DisplayModeBean.class);
        if (displayModeBean != null) {
            int formatMode = displayModeBean.getDisplayMode();
            String valueString = ResolutionUtil.getCurrentResolution(0, formatMode);
            ResolutionBean resolutionBean = new ResolutionBean();
            resolutionBean.setResolution(valueString);
            responseSuccess(JsonUtil.toJsonStringByGson(resolutionBean), (short) 0);
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * The value arrives in an untyped ValueBean, so it is turned into text, parsed as a double and
     * truncated to int. Both 2 and 2.0 give mode 2, and 2.7 also gives 2. The reply echoes the
     * request bean.
     */
    private void setOTGUsbMode(String json) {
        ValueBean valueBean = JsonUtil.fromJson(json, ValueBean.class);
        if (valueBean != null) {
            ValueBean<Integer> valueBean1 = new ValueBean<Integer>(
                    new OTGUsbMode().setMode(mContext, Double.valueOf(valueBean.getValue().toString()).intValue()));
            responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    private void getOTGUsbMode() {
        ValueBean<Integer> valueBean = new ValueBean<Integer>(new OTGUsbMode().getMode());
        responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);
    }

    /**
     * The bean only gates the action, and none of its fields are read. The factory-reset broadcast
     * goes to the android package as a foreground broadcast and also asks to wipe external
     * storage. The reply of 0 is sent as soon as the broadcast has been handed to sendBroadcast.
     */
    private void rebootSwipeUserData(String json) {
        RebootTaskBean rebootTaskBean = JsonUtil.fromJson(json, RebootTaskBean.class);
        if (rebootTaskBean != null) {
            Intent intent = new Intent(Intent.ACTION_FACTORY_RESET);
            intent.setPackage("android");
            intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
            intent.putExtra(Intent.EXTRA_REASON, "WipeAllFlash");
            intent.putExtra(Intent.EXTRA_WIPE_EXTERNAL_STORAGE, true);
            mContext.sendBroadcast(intent);

            ValueBean<Integer> valueBean = new ValueBean<Integer>();
            valueBean.setValue(0);
            responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);

        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * HdmiOutputSwitch reports success as a return of 0. The bean is rewritten with that result
     * before it is sent back.
     */
    private void setHdmiOutputEnable(String json) {
        BooleanBean booleanBean = JsonUtil.fromJson(json, BooleanBean.class);
        if (booleanBean != null) {
            boolean isSuccess = false;
            try {
                isSuccess = new HdmiOutputSwitch().setHdmiOutputEnable(booleanBean.isEnable()) == 0;
                booleanBean.setEnable(isSuccess);
            } catch (RemoteException e) {
                logger.error("RemoteException:{}", e.getMessage());
                e.printStackTrace();
            }
            responseSuccess(JsonUtil.toJsonStringByGson(booleanBean), (short) 0);
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * Any non-zero value from getHdmiOutputEnable is reported as enabled.
     */
    private void getHdmiOutputEnable() {
        BooleanBean booleanBean = new BooleanBean(new HdmiOutputSwitch().getHdmiOutputEnable() != 0);
        responseSuccess(JsonUtil.toJsonStringByGson(booleanBean), (short) 0);
    }


    /**
     * Stops the named package through ActivityManager.forceStopPackage and answers 0 without
     * checking whether the package exists.
     */
    private void forceStopPackage(String json) {
        PackageName packageName = JsonUtil.fromJson(json, PackageName.class);
        if (packageName != null) {
            ActivityManager mAm = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            mAm.forceStopPackage(packageName.packageName);
            ValueBean<Integer> valueBean = new ValueBean<Integer>();
            valueBean.setValue(0);
            responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * Removes the package for all users. The integer from SysPackageManager.deletePackage is sent
     * as the payload under response code 0, so a failure shows only in that value.
     */
    private void uninstallPackage(String json) {
        PackageName packageName = JsonUtil.fromJson(json, PackageName.class);
        if (packageName != null) {
            SysPackageManager pManager = new SysPackageManager(mContext);
            int flags = PackageManager.DELETE_ALL_USERS;
            int ret = pManager.deletePackage(packageName.packageName, flags);
            ValueBean<Integer> valueBean = new ValueBean<Integer>();
            valueBean.setValue(ret);
            responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * Reads the whole image into memory and hands it to FpgaUpdater. A file that is missing or not
     * larger than 1024 bytes is never loaded, and the reply value stays -1, still under response
     * code 0. Only an IOException while reading becomes error code 5.
     */
    private void updateFpga(String json) {
        UrlBean urlBean = JsonUtil.fromJson(json, UrlBean.class);
        if (urlBean != null) {
            String path = urlBean.getUrl();
            logger.error("path={}", path);
            LogTest.writeLog("I", "updateFpga path=" + path);
            int ret = -1;
            File file = new File(path);
            if (file.exists() && file.length() > 1024) {
                logger.error("file.length()={}", file.length());
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    // The long length is cast to int to size the buffer, so the image must fit in
                    // one array. A single read must fill the buffer. For a 4096-byte file the
                    // update runs only if read returns 4096; otherwise ret stays -1.
                    int length = (int) file.length();
                    byte[] buf = new byte[length];
                    int readLength = inputStream.read(buf, 0, buf.length);
                    if (readLength == buf.length) {
                        FpgaUpdater fpgaUpdate = new FpgaUpdater();
                        ret = fpgaUpdate.update(buf, buf.length);
                    }
                    ValueBean<Integer> valueBean = new ValueBean<Integer>();
                    valueBean.setValue(ret);
                    responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);
                } catch (IOException e) {
                    ErrorLogger.e(e);
                    responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(5, e.toString())), (short) 5);
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the stream is released on both the success path and the
                    // IOException path.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            ErrorLogger.e(e);
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                ValueBean<Integer> valueBean = new ValueBean<Integer>();
                valueBean.setValue(ret);
                responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);
            }
            logger.info("updateFpga:{}", ret);
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * Stores the downgrade flag, then hands the image to RecoverySystem. The bean's URL is used
     * directly as a file path.
     */
    private void installSystemPackage(String json) {
        UpdateSystemBean bean = JsonUtil.fromJson(json, UpdateSystemBean.class);

        if (bean != null) {
            String path = bean.getUrl();
            logger.info("upgrade system:{}", path);
            LogTest.writeLog("I", "installSystemPackage path=" + path + ", isDowngrade=" + bean.isDowngrade());
            try {
                /**
                 *  store the downgrade flag in system properties
                 */
                UpdatePropertyManager.setSystemPropertyDowngrade(bean.isDowngrade());
                // RecoverySystem.installPackage writes the recovery command and reboots the
                // device, so the downgrade property has to be stored before it. The success reply
                // after this line runs only if the call returns. An IOException maps to error 5
                // and anything else to error 1.
                RecoverySystem.installPackage(mContext.getApplicationContext(), new File(path));
                logger.info("--upgrade ok.---");
                LogTest.writeLog("I", "--upgrade ok.---");
                ValueBean<Integer> valueBean = new ValueBean<Integer>();
                valueBean.setValue(0);
                responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);
            } catch (IOException e) {
                e.printStackTrace();
                logger.error("IOException:", e);
                LogTest.writeLog("I", "IOException e=" + e.toString());
                responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(5, e.toString())), (short) 5);
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("Exception:", e);
                LogTest.writeLog("I", "Exception e=" + e.toString());
                responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(1, e.toString())), (short) 1);
            }
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * Reads the archive's package name first, because it is needed later to launch the app; if the
     * archive cannot be read, the name stays null. The install is then started through
     * SysPackageManager and awaited. A success may launch the app. A failed install uses the
     * installer status as the error code. A start that throws, or no result within five minutes,
     * gives error 1.
     */
    private void installPackage(String json) {
        UpdateTaskBean.TasksBean task = JsonUtil.fromJson(json, UpdateTaskBean.TasksBean.class);

        String path = task.getSource();
        File file = new File(path);
        Uri packageURI = Uri.fromFile(file);
        String packageName = null;
        // Archive info is read with the application-wide context, while the install and the launch
        // use mContext.
        Context context = ApplicationWrapper.getContext();
        UserPackageManager userPackageManager = new UserPackageManager(context);

        UserPackageManager.AppInfo appInfo = userPackageManager.getArchivePackageInfo(path);
        if (appInfo != null) {
            packageName = appInfo.getPackageName();
        }

        logger.info("packageInstall:packageName = {},packageURI={}", packageName, packageURI.getPath());
        LogTest.writeLog("I", "packageInstall: packageName=" + packageName
                + ",packageURI.getPath()=" + packageURI.getPath());

        // The observer's fields are read only after waitFinished reports that a result arrived.
        PackageInstallObserver observer = new PackageInstallObserver();
        try {
            SysPackageManager.installPackage(mContext, packageURI.getPath(), observer);
        } catch (Exception e) {
            ErrorLogger.e(e);
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(1, "install fail")), (short) 1);
            return;
        }
        // The timeout is 5 * 60 * 1000 = 300000 ms. The calling thread stays blocked until the
        // broadcast arrives or the timeout passes.
        boolean isFinished = observer.waitFinished(5 * 60 * 1000); //最长五分钟
        if (isFinished) {
            if (observer.isSucceeded) {
                // A launch is attempted only after a successful install and only when the task
                // asks for it. A missing launch intent is logged but still answered with success.
                if (task.isStartupAfterInstalled()) {
                    try {
                        Intent intent = FileUtilsForAndroid.getLaunchIntentForPackage(mContext, packageName);
                        if (intent != null) {
                            mContext.startActivity(intent);
                        } else {
                            logger.info("launch intent for the package is null");
                        }

                    } catch (ActivityNotFoundException e) {
                        ErrorLogger.e(e);
                        responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(19, e.getMessage())), (short) 19);
                        return;
                    }
                }
                ValueBean<Integer> valueBean = new ValueBean<Integer>();
                valueBean.setValue(0);
                responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);


            } else {
                // The installer status is sent both inside ErrorDetail and as the response code,
                // narrowed to short.
                responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(observer.returnCode, "install fail")), (short) observer.returnCode);
                return;
            }
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(1, "install fail")), (short) 1);
        }
    }

    /**
     * Waits for the result broadcast of the install session (SysPackageManager.installPackage).
     */
    private class PackageInstallObserver extends BroadcastReceiver {
        /**
         * Starts with no permits, so waitFinished blocks until onReceive releases one. The release
         * also makes isSucceeded and returnCode visible to the waiting thread, because a semaphore
         * release happens-before a successful acquire.
         */
        private final Semaphore mFinishEvent = new Semaphore(0);
        /**
         * Set only when the status is STATUS_SUCCESS, while returnCode holds the raw status in
         * either case.
         */
        public boolean isSucceeded = false;
        public int returnCode = 0;

        /**
         * 等待安装完成
         */
        public boolean waitFinished(long timeout) {
            // Returns false on timeout and also when the wait is interrupted. The interrupt is
            // logged and counted as not finished.
            boolean isFinished = false;
            try {
                isFinished = mFinishEvent.tryAcquire(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                ErrorLogger.e(e);
                e.printStackTrace();
            }

            return isFinished;
        }

        /**
         * Unregisters itself on the first broadcast, so each observer handles exactly one result.
         * A broadcast without EXTRA_STATUS is read as STATUS_FAILURE.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            mContext.unregisterReceiver(this);
            String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
            int returnCode = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            logger.info("PackageInstallObserver:{}", returnCode);
            LogTest.writeLog("I", "packageInstalled packageName=" + packageName + ",returnCode=" + returnCode);

            if (returnCode == PackageInstaller.STATUS_SUCCESS) {
                isSucceeded = true;
            }

            this.returnCode = returnCode;

            mFinishEvent.release();
        }
    }

    /**
     * Checks the package signature with RecoverySystem.verifyPackage. Passing null for the
     * certificate file makes it use the system's default certificates, and progress is only
     * logged. The reply is 0 when verification passes, 5 for an IOException, 10 for a
     * GeneralSecurityException such as a signature mismatch, and 1 for anything else.
     */
    private void checkSystemPackage(String json) {
        UrlBean urlBean = JsonUtil.fromJson(json, UrlBean.class);
        if (urlBean != null) {
            try {
                RecoverySystem.verifyPackage(new File(urlBean.getUrl()), new RecoverySystem.ProgressListener() {

                    @Override
                    public void onProgress(int progress) {
                        LogTest.writeLog("I", "RecoverySystem.verifyPackage onProgress arg0=" + progress);
                        logger.info("install system: progress:{}", progress);
                    }
                }, null);
                ValueBean<Integer> valueBean = new ValueBean<Integer>();
                valueBean.setValue(0);
                responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);
            } catch (IOException e) {
                e.printStackTrace();
                logger.error("IOException:", e);
                LogTest.writeLog("I", "IOException e=" + e.toString());
                responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(5, e.toString())), (short) 5);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
                logger.error("GeneralSecurityException:", e);
                LogTest.writeLog("I", "GeneralSecurityException e=" + e.toString());
                responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(10, e.toString())), (short) 10);
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("Exception:", e);
                LogTest.writeLog("I", "Exception e=" + e.toString());
                responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(1, e.toString())), (short) 1);
            }
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * Returns whatever FpgaUpdater.getFpgaHeader() gives, serialized as JSON.
     */
    private void getFpgaInfo() {
        FpgaUpdater fpgaUpdater = new FpgaUpdater();
        responseSuccess(JsonUtil.toJsonStringByGson(fpgaUpdater.getFpgaHeader()), (short) 0);
    }

    /**
     * Uses the user access-point settings when the user SSID prefix is set, and the system ones
     * otherwise. For the system settings, the channel is read from the live AP configuration and
     * falls back to 6 when none is returned; it is then saved with saveOsApChannelId. The
     * configuration comes from WifiManager when SystemInfo reports AP switching support, and from
     * the router service otherwise.
     */
    private void getWifiAPAccount() {
        SystemInfo info = SystemInfo.getInstance();
        String name = info.getWifiApSsidSuffix();
        String ssid = "";
        String password = "";
        String aliasName;
        int channelId;
        if (!TextUtils.isEmpty(info.getUserApSsidPrefix())) {
            ssid = info.getUserApSsidPrefix();
            password = info.getUserWifiApPassword();
            channelId = info.getUserApChannelId();
        } else {
            ssid = info.getOsApSsidPrefix();
            password = info.getOsApPassword();
            // Stays null if the chosen service returns no configuration, which leads to the
            // default channel below.
            WifiConfiguration wifiApConfiguration = null;
            if(SystemInfo.getInstance().isSupportWifiApSwitch()){
                WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                wifiApConfiguration = mWifiManager.getWifiApConfiguration();
            }else{
                RouterManager mRouterManager = (RouterManager) mContext.getSystemService("router");
                wifiApConfiguration = mRouterManager.getWifiApConfiguration();
            }
            if (wifiApConfiguration != null) {
                channelId = wifiApConfiguration.apChannel;
                logger.info("getWifiAPAccount:wifiApConfiguration.apChannel={}", channelId);
            } else {
                channelId = 6;//默认
            }
            info.saveOsApChannelId(channelId);

        }

        logger.info("getWifiAPAccount:getUserApSsidPrefix={},getUserApChannelId={},getOsApChannelId={}", info.getUserApSsidPrefix(), info.getUserApChannelId(), info.getOsApChannelId());
        // The SSID is prefix plus suffix: prefix AP- and suffix 01 give AP-01.
        aliasName = ssid + name;


        // The reply carries the combined SSID, the bare suffix, the password and the channel.
        WifiApManager.WifiApAccount wifiApAccount = new WifiApManager.WifiApAccount(aliasName, name, password, channelId);
        responseSuccess(JsonUtil.toJsonStringByGson(wifiApAccount), (short) 0);

    }

    /**
     * Writes the SSID and WPA-PSK key straight from the request. aliasName is used as the full
     * SSID without adding the SystemInfo suffix, and no channel is set on the configuration.
     */
    private void setWifiAPAccount(String json) {
        WifiApManager.WifiApAccount wifiApAccount = JsonUtil.fromJson(json, WifiApManager.WifiApAccount.class);
        if (wifiApAccount != null) {
            ValueBean<Integer> valueBean = new ValueBean<Integer>();

            WifiConfiguration wifi_config = new WifiConfiguration();
            wifi_config.SSID = wifiApAccount.aliasName;
            wifi_config.preSharedKey = wifiApAccount.password;
            wifi_config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            if(SystemInfo.getInstance().isSupportWifiApSwitch()){
                WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                mWifiManager.setWifiApConfiguration(wifi_config);
            }else{
                RouterManager mRouterManager = (RouterManager) mContext.getSystemService("router");
                mRouterManager.setWifiApConfiguration(wifi_config);
            }


            valueBean.setValue(0);
            responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * Both branches compare the reported state with WifiManager.WIFI_AP_STATE_ENABLED, so any
     * other state, including one still enabling, reads as false.
     */
    private void getWifiAPEnable() {
        BooleanBean booleanBean;
        if(SystemInfo.getInstance().isSupportWifiApSwitch()){
            WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            boolean isWifiAPEnable = mWifiManager.getWifiApState() == WifiManager.WIFI_AP_STATE_ENABLED;
            booleanBean = new BooleanBean(isWifiAPEnable);
        }else{
            RouterManager mRouterManager = (RouterManager) mContext.getSystemService("router");
            boolean isWifiApEnable = mRouterManager.getWifiApEnabledState() == WifiManager.WIFI_AP_STATE_ENABLED;
            booleanBean = new BooleanBean(isWifiApEnable);
        }

        responseSuccess(JsonUtil.toJsonStringByGson(booleanBean), (short) 0);
    }

    /**
     * Rebuilds the AP configuration from SystemInfo on every call instead of taking it from the
     * request, and only the enable flag is read from the body. The system channel comes from
     * getOsApChannelId, which getWifiAPAccount refreshes in this class. The channel used can
     * therefore depend on whether an account read has run.
     */
    private void setWifiAPEnable(String json) {
        BooleanBean booleanBean = JsonUtil.fromJson(json, BooleanBean.class);
        if (booleanBean != null) {
            ValueBean<Integer> valueBean = new ValueBean<Integer>();
            WifiConfiguration wifi_config = new WifiConfiguration();

            SystemInfo info = SystemInfo.getInstance();
            String ssid = "";
            String password = "";
            int channelId = 1;
            String aliasName;
            if (TextUtils.isEmpty(info.getUserApSsidPrefix())) {
                ssid = info.getOsApSsidPrefix();
                password = info.getOsApPassword();
                channelId = info.getOsApChannelId();
                logger.info("setWifiAPEnable:config.apChannel:{}", wifi_config.apChannel);

            } else {
                ssid = info.getUserApSsidPrefix();
                password = info.getUserWifiApPassword();
                channelId = info.getUserApChannelId();
            }
            String name = info.getWifiApSsidSuffix();
            // Same SSID rule as getWifiAPAccount: prefix followed by suffix.
            aliasName = ssid + name;

            wifi_config.SSID = aliasName;
            wifi_config.preSharedKey = password;
            wifi_config.apChannel = channelId;
            wifi_config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            
            logger.info("===setWifiAPEnable:config.apChannel:{}", wifi_config.apChannel);

            // With AP switching support, the soft AP is started with this configuration or
            // stopped. Otherwise the router service receives the configuration and the flag in one
            // call. The reply is 0 in either case.
            if(SystemInfo.getInstance().isSupportWifiApSwitch()){
                WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                if (booleanBean.isEnable()) {
                    mWifiManager.startSoftAp(wifi_config);
                } else {
                    mWifiManager.stopSoftAp();
                }
            }else{
                RouterManager mRouterManager = (RouterManager) mContext.getSystemService("router");
                mRouterManager.setWifiApEnabled(wifi_config, booleanBean.isEnable());
            }

            valueBean.setValue(0);
            responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * The success reply is sent before PowerManager.reboot, because a successful reboot does not
     * return. The reason string from the bean is passed on unchanged.
     */
    private void reboot(String json) {
        RebootTaskBean rebootTaskBean = JsonUtil.fromJson(json, RebootTaskBean.class);
        if (rebootTaskBean != null) {


            PowerManager pManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (pManager != null) {
                logger.info("reboot.");
                responseSuccess(JsonUtil.toJsonStringByGson(new BooleanBean(true)), (short) 0);
                pManager.reboot(rebootTaskBean.getReason());
            } else {
                // A missing PowerManager is answered with false under response code 0, not as an
                // error.
                responseSuccess(JsonUtil.toJsonStringByGson(new BooleanBean(false)), (short) 0);
            }
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * Captures the screen at the requested width and height, and a RemoteException leaves the
     * bitmap null. On an LED display, the bitmap is converted to a string and returned inside the
     * bean. Otherwise it is rotated by the current SystemInfo rotation and saved as PNG or JPEG
     * under the screenshot directory. The file path is then returned in bitmapString.
     */
    private void screenshot(String json) {
        BitmapBean bitmapBean = JsonUtil.fromJson(json, BitmapBean.class);
        if (bitmapBean != null) {
            Bitmap bitmap = null;
            try {
                bitmap = SystemSettingImpl.captureScreen(bitmapBean.getWidth(), bitmapBean.getHeight());
            } catch (RemoteException e) {
                ErrorLogger.e(e);
            }
            if (ModuleManager.isLEDDisplay()) {
                bitmapBean.setBitmapString(ImageUtil.convertBitmapToString(bitmap));
                responseSuccess(JsonUtil.toJsonStringByGson(bitmapBean), (short) 0);
            } else {
                if (bitmap != null) {
                    // Rotation comes from SystemInfo, so the saved image follows the current
                    // screen orientation.
                    int rotation = SystemInfo.getInstance().getRotation().getRotation();
                    Bitmap rBitmap = RotationManger.getInstatnce().getRotaionBitmap(bitmap, rotation);
                    String suffix = ".png";
                    boolean saved;
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                    // The type match is exact and case-sensitive, and only JPG and PNG are
                    // recognised.
                    if (bitmapBean.getType().equals("JPG")) {
                        format = Bitmap.CompressFormat.JPEG;
                        suffix = ".jpg";
                    } else if (bitmapBean.getType().equals("PNG")) {
                        format = Bitmap.CompressFormat.PNG;
                        suffix = ".png";
                    } else {
                        responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);

                    }
                    // The file name is fixed per format, so each capture replaces the previous
                    // screenshot.png or screenshot.jpg.
                    String filePath = WorkingDirectory.SCREEN_SHOT_DIR + "/screenshot" + suffix;
                    saved = BitmapUtil.toPicture(rBitmap, filePath, format, true);
                    if (saved) {
                        bitmapBean.setBitmapString(filePath);
                        responseSuccess(JsonUtil.toJsonStringByGson(bitmapBean), (short) 0);
                    } else {
                        responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(5, "json is null")), (short) 5);
                    }
                    // Both bitmaps are recycled after saving to free their pixel memory.
                    if (rBitmap != null) {
                        rBitmap.recycle();
                    }
                    bitmap.recycle();
                } else {
                    responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);

                }
            }
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);

        }
    }


    /**
     * Action 22 (0x16) reads the file into the bean's content, and 23 (0x17) writes the bean's
     * content to the file. Action 16 (0x10) answers whether the path exists, and any other action
     * sends no reply. Read and write echo the bean back without reporting whether the file
     * operation worked.
     */
    private void operateSystemFile(String json, byte action) {
        FileBean fileBean = JsonUtil.fromJson(json, FileBean.class);
        if (fileBean != null) {
            if (action == 22) {
                String content = readStringFromSystemFile(fileBean.getFilePath());
                fileBean.setContent(content);
                responseSuccess(JsonUtil.toJsonStringByGson(fileBean), (short) 0);
            } else if (action == 23) {
                writeToSystemFile(fileBean.getContent(), fileBean.getFilePath());
                responseSuccess(JsonUtil.toJsonStringByGson(fileBean), (short) 0);
            } else if (action == 16) {
                BooleanBean booleanBean = new BooleanBean(false);
                File file = new File(fileBean.getFilePath());
                booleanBean.setEnable(file.exists());
                responseSuccess(JsonUtil.toJsonStringByGson(booleanBean), (short) 0);
            }
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }


    /**
     * TimeZone.getTimeZone returns GMT for an ID it does not know, so a GMT result is treated as
     * invalid. Asia/Tokyo passes, while a misspelled ID, and the literal GMT, get error 3. A valid
     * ID is applied through AlarmManager. A missing AlarmManager is reported as value -1 under
     * response code 0.
     */
    private void setTimeZone(String json) {
        TimeZoneParam timeZoneParam = JsonUtil.fromJson(json, TimeZoneParam.class);
        if (timeZoneParam != null) {
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneParam.getTimeZone());
            if (timeZone != null && !"GMT".equals(timeZone.getID())) {
                ValueBean<Integer> valueBean = new ValueBean<Integer>();
                AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                if (am != null) {
                    am.setTimeZone(timeZoneParam.getTimeZone());
                    valueBean.setValue(0);
                } else {
                    valueBean.setValue(-1);
                }
                responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);
            } else {
                responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(3, "timezone id is invalid")), (short) 3);
            }
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * Sets the wall clock to the bean's UTC milliseconds through AlarmManager. The time-zone field
     * of TimeZoneParam is not used here.
     */
    private void setTime(String json) {
        TimeZoneParam timeZoneParam = JsonUtil.fromJson(json, TimeZoneParam.class);
        if (timeZoneParam != null) {
            ValueBean<Integer> valueBean = new ValueBean<Integer>();
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                am.setTime(timeZoneParam.getUtcTimeMillis());
                valueBean.setValue(0);
            } else {
                valueBean.setValue(-1);
            }
            responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    private void writeToSystemFile(String content, String path) {
        FileUtils.writeText(content, path, false);
    }

    private String readStringFromSystemFile(String path) {
        return FileUtils.readStringFromFile(path);
    }


    /**
     * Lists the current APNs and flags as used every entry whose id equals the selected APN's id.
     * With no selected APN, nothing is flagged.
     */
    private void getAPNInfo() {
        APNInfoBean apnInfoBean = new APNInfoBean();
        List<APNInfo> apns = APNManager.getInstance().getCurrentAPNList(mContext);

        APNInfo selectInfo = APNManager.getInstance().getCurrentAPN(mContext);
        if (selectInfo != null) {
            for (APNInfo info : apns) {
                if (info.getId().equals(selectInfo.getId())) {
                    info.setIsUsed(true);
                }
            }
        }
        apnInfoBean.setAPNs(apns);
        responseSuccess(JsonUtil.toJsonStringByGson(apnInfoBean), (short) 0);
    }

    /**
     * Writes the whole list first, then selects every entry marked used. When several are marked,
     * each call runs and result keeps the outcome of the last one. With none marked, result stays
     * true and nothing is selected.
     */
    private void setAPNInfo(APNInfoBean apNInfo) {
        boolean result = true;
        APNManager.getInstance().updateAPN(mContext, apNInfo.getAPNs());
        for (APNInfo info : apNInfo.getAPNs()) {
            if (info.getIsUsed()) {
                result = APNManager.getInstance().setCurrentAPN(mContext, info.getApn());
            }
        }
        if (result) {
            responseSuccess(JsonUtil.toJsonStringByGson(new BooleanBean(true)), (short) 0);
        } else {
            // The failure reply is a plain string rather than an ErrorDetail JSON.
            responseError("apn set failed", (short) 3);
        }
    }

    /**
     * The parameter holds the JSON body, not a bare package name. A package without a launch
     * activity gets error 16.
     */
    private void runPackage(String packageName) {
    	PackageName pname = JsonUtil.fromJson(packageName, PackageName.class);
        if (pname != null) {
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(pname.packageName);
            if (intent != null) {
                mContext.startActivity(intent);
                ValueBean<Integer> valueBean = new ValueBean<Integer>();
                valueBean.setValue(0);
                responseSuccess(JsonUtil.toJsonStringByGson(valueBean), (short) 0);
            } else {
                logger.info("intent is null");
                responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "intent is null")), (short) 16);
            }
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    /**
     * Reads AIRPLANE_MODE_ON and treats a missing setting as off.
     */
    private void getAirplaneMode() {
        boolean status = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        responseSuccess(JsonUtil.toJsonString(new BooleanBean(status)), (short) 0);
    }

    /**
     * The result tracks only the settings write, and the broadcast goes out whatever that write
     * returns.
     */
    private void setAirplaneMode(BooleanBean bool) {
        boolean result = Settings.Global.putInt(mContext.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, bool.isEnable() ? 1 : 0);
        // Post the intent
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        // The state extra carries the new value so that receivers of the airplane-mode broadcast
        // can react to it.
        intent.putExtra("state", bool.isEnable());
        mContext.sendBroadcast(intent);
        responseSuccess(JsonUtil.toJsonString(new BooleanBean(result)), (short) 0);
    }

    /**
     * Needs setCommandImpl to have been called first. On success, the service's reply text is
     * returned in a ValueBean. On failure, the same text goes into an ErrorDetail with code 16,
     * while the response code is 1.
     */
    private void sendATCommand(Module4GBean command) {
        boolean result = false;
        String reply = "";
        // Either a missing service or a body that parsed to null ends here without any call.
        if (mCommandImpl == null || command == null) {
            reply = "failed, commandImpl is null or command is null";
        } else {
            try {
                reply = mCommandImpl.sendATCmd(command.getCommand(), command.getType());
                result = true;
            } catch (android.os.RemoteException e) {
                e.printStackTrace();
                reply = "failed, " + e.toString();
                logger.error(reply);
            }
        }

        ValueBean<String> v = new ValueBean<>(reply);
        if (result) {
            responseSuccess(JsonUtil.toJsonString(v), (short) 0);
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(16, reply)), (short) 1);
        }
    }

    /**
     * A rejected rotation is answered with a false BooleanBean under response code 1. An
     * unparsable body gets an ErrorDetail with code 2, also under response code 1.
     */
    private void setRotation(String rotationBean) {
        logger.info("setRotation = {}", rotationBean);
        RotationBean bean = JsonUtil.fromJson(rotationBean, RotationBean.class);
        if (bean != null) {
            boolean res = setRotation(bean.getRotation());
            if (res) {
                responseSuccess(JsonUtil.toJsonString(new BooleanBean(res)), (short) 0);
            } else {
                responseError(JsonUtil.toJsonString(new BooleanBean(res)), (short) 1);
            }
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(2, "rotation is null")), (short) 1);
        }
    }

    /**
     * Only 0 to 3 are accepted, and anything else returns false with no change. The persisted
     * property holds degrees, so rotation 2 stores 180. It is written before freezeRotation, and
     * sys.boot_completed is set to 1 afterwards. A RemoteException returns false even though the
     * property has already been written.
     */
    private boolean setRotation(int rotation) {
        boolean ret = false;
        try {
            logger.info("setRotation:{}", rotation);
            if (rotation >= 0 && rotation <= 3) {
                SystemProperties.set("persist.sys.orientation", "" + rotation * 90);
                mWindowManager.freezeRotation(rotation, "SystemSettingExecutor");
                SystemProperties.set("sys.boot_completed", "1");
                ret = true;
            }
        } catch (android.os.RemoteException e) {
            e.printStackTrace();
            logger.error("freezeRotation error,{}", e.getMessage());
        }
        return ret;
    }
    
    /**
     * Only the enableWifiAp flag is taken from the request, and setSoftApEnabled builds the
     * configuration from SystemInfo.
     */
    private void switchWiFiAP(String req) {
    	logger.info("switchWiFiAP = {}", req);
        WiFiApSwitchBean bean = JsonUtil.fromJson(req, WiFiApSwitchBean.class);
        if (bean != null) {
            boolean res = setSoftApEnabled(bean.isEnableWifiAp());
            if (res) {
                responseSuccess(JsonUtil.toJsonString(new BooleanBean(res)), (short) 0);
            } else {
                responseError(JsonUtil.toJsonString(new BooleanBean(res)), (short) 1);
            }
        } else {
            responseError(JsonUtil.toJsonStringByGson(new ErrorDetail(2, "param is null")), (short) 1);
        }
    }
    
    /**
     * Uses the user SSID and password when a user SSID prefix is set, and the system ones
     * otherwise. It hands them to WifiApEnabler as a WPA-PSK configuration without a channel. Any
     * exception, whether from building the configuration or from switching, turns into false.
     */
    private boolean setSoftApEnabled(boolean enable) {
        boolean res = false;
        try {
            WifiApEnabler mWifiApEnabler = new WifiApEnabler(mContext);
            WifiConfiguration wifi_config = new WifiConfiguration();
            SystemInfo info = SystemInfo.getInstance();
            String ssid ;
            String password ;
            if (TextUtils.isEmpty(info.getUserApSsidPrefix())) {
                ssid = info.getOsApSsidPrefix();
                password = info.getOsApPassword();
            } else {
                ssid = info.getUserApSsidPrefix();
                password = info.getUserWifiApPassword();
            }
            String name = info.getWifiApSsidSuffix();
            wifi_config.SSID = ssid + name;
            wifi_config.preSharedKey = password;
            wifi_config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            logger.error("setSoftapEnabled, ssid:{}, password", ssid + name, password);
            mWifiApEnabler.setSoftapEnabled(wifi_config, enable);
            res = true;
        }  catch (Exception e) {
            e.printStackTrace();
            logger.error("setSoftapEnabled, error:{}", e.getMessage());
        }
        return res;
    }

    /**
     * Called when a type 0x2a request asks to refuse the system-setting TCP connection. It
     * receives the executor that handled the request, with reject=true.
     */
    public interface OnDisConnectSysTcpListener{
        void onResult(SystemSettingExecutor executor, boolean reject);
    }

}
