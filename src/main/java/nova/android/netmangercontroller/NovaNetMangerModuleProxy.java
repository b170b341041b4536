/*
 * Connects network management to the module framework. init resolves the router services, builds
 * one NetMangerModule and the controllers, and registers per-device-type support flags. It then
 * forwards USB plug events to the module and binds every network command to a receiver on both the
 * local-session handler and the cloud handler. Each receiver parses the JSON body when the command
 * has one, makes one controller call, and replies through the handler that delivered the request;
 * when the controller returns null, nothing is sent. Receivers read the proxy's fields when a
 * request arrives, mModule.onCreate runs after every registration, and release clears only
 * mModule.
 */
package nova.android.netmangercontroller;

import android.hardware.usb.UsbDevice;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.commonlibrary.bean.BooleanBean;
import nova.android.commonlibrary.bean.StateBean;
import nova.android.commonlibrary.bean.ValueBean;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.diskcomponent.external.api.UsbApi;
import nova.android.diskcomponent.external.contract.UsbStatusListener;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.mobilecomponent.external.bean.ModuleTransportUpdateInfo;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.netmangerservice.external.bean.ethernet.EthernetBean;
import nova.android.netmangerservice.external.bean.mobile.SoftDeviceKeyBean;
import nova.android.netmangerservice.external.bean.mobile.SoftSimModeBean;
import nova.android.netmangerservice.external.bean.wifiap.ApAccountBean;
import nova.android.netmangerservice.external.bean.wifiap.WifiSwitchBean;
import nova.android.netmangerservice.external.bean.wifistation.WifiBaseInfo;
import nova.android.toolscomponent.JsonUtil;
import nova.system.sdk.inter.extendbusiness.network.bean.PingConfigBean;
import nova.system.sdk.inter.framework.external.bean.APNInfoBean;
import nova.system.sdk.inter.framework.external.bean.MobileNetworkBean;

/**
 * As an IModuleSyringe its lifecycle runs through init, release, getName, getPriority and
 * initMode. All wiring happens in init, not in a constructor, so every field below stays null
 * until init has run.
 */
public class NovaNetMangerModuleProxy implements IModuleSyringe {


    /**
     * Private handle read by the USB listener and by the closing onCreate call. release sets it to
     * null, and the listener's null check then stops forwarding plug events.
     */
    private NetMangerModule mModule;

    /**
     * Holds ConfigurationManager.INSTANCE once init runs; every support and unsupport registration
     * in init goes through it.
     */
    public ConfigurationManager mConfigurationManager;
    /**
     * A NetMangerModule built separately from mModule. The USB listener and the onCreate call in
     * this class both use mModule, not this instance.
     */
    public NetMangerModule mNetMangerModule;
    /**
     * Resolved through NRouter in init; in this class it is used only to register the USB plug
     * listener.
     */
    public UsbApi mUsbApi;
    /**
     * Serves the device-key, module-info and SIM-mode commands, with one shared instance for the
     * local and cloud receivers.
     */
    public SoftSimController mSoftSimController;
    /**
     * Local-session handler from NRouter. Every LocalControlReceiver is injected into it, and
     * those receivers reply through its response method with the local RequestContext.
     */
    public ILocalControlHandler mILocalControlHandler;
    /**
     * Cloud handler from NRouter. It takes the cloud package's own RequestContext and
     * RequestCommand types, which is why those names are written fully qualified throughout init.
     */
    public ICloudControlHandler mICloudControlHandler;
    /**
     * Backs the station state, scan list, connect, disconnect and forget commands; the state
     * getter also receives the request's channel tag.
     */
    public WifiStationLoController mWifiStationLoController;
    /**
     * Backs the AP account, AP enable flag, AP/station switch, AP wall status and AP power mode
     * commands on both channels.
     */
    public WifiApLoController mWifiApLoController;
    /**
     * Answers the network-type and TCP-connection-type queries; the TCP query also receives the
     * channel tag of the request.
     */
    public NetworkLoController mNetworkLoController;
    /**
     * Handles the wired network get and set commands, with the set taking a parsed EthernetBean.
     */
    public EthernetNetLoController mEthernetNetLoController;
    /**
     * Holds the ping-configuration get/set and the network connection status query.
     */
    public NetworkCheckLoController mNetworkCheckLoController;
    /**
     * Largest controller here: module presence, mobile info, APN, airplane mode, net status, 4G
     * log, power reboot, work status and the module update sequence.
     */
    public MobileNetLoController mMobileNetLoController;


    /**
     * Must run before any command can be served. It fills the fields first because the listener
     * and every receiver created later dereference them, then registers flags, the USB listener
     * and paired local/cloud receivers, and calls mModule.onCreate last. A second call would
     * construct fresh controllers and inject a second set of receivers.
     */
    @Override
    public void init() {
        // Created first because the USB listener and the final onCreate call both read this field.
        mModule = new NetMangerModule();
        // The shared singleton rather than a new object, so the flags registered below land in the
        // same instance that INSTANCE returns elsewhere.
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mNetMangerModule = new NetMangerModule();
        // The plug-listener registration further down calls this reference directly with no null
        // check, so the router must supply a UsbApi when init runs.
        mUsbApi = NRouter.getInstance().navigation(UsbApi.class);
        mSoftSimController = new SoftSimController();
        // Both control handlers must also resolve: every inject call below dereferences them
        // directly, and every receiver calls response on them.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        // The controllers take no constructor arguments. Receivers look them up through these
        // fields at request time, so replacing a field later redirects subsequent requests to the
        // new object.
        mWifiStationLoController = new WifiStationLoController();
        mWifiApLoController = new WifiApLoController();
        mNetworkLoController = new NetworkLoController();
        mEthernetNetLoController = new EthernetNetLoController();
        mNetworkCheckLoController = new NetworkCheckLoController();
        mMobileNetLoController = new MobileNetLoController();

        // ====================================注册网络标志位========================================
        // wifi ap 开关
        mConfigurationManager.injectSupportedType("Network.WiFiApSwitch",
                DeviceType.TC300,
                DeviceType.TCC60,
                DeviceType.T4,
                DeviceType.T4H,
                DeviceType.T4A,
                DeviceType.T1_4G,
                DeviceType.T2_4G,
                DeviceType.T10,
                DeviceType.TCC70,
                DeviceType.T40,
                DeviceType.T50,
                DeviceType.T60,
                DeviceType.T30,
                DeviceType.T30_J,
                DeviceType.T50_J,
                DeviceType.T60_J,
                DeviceType.LCB4K,
                DeviceType.LCB2K
                );

        // 切换wifi失败后回退ap
        mConfigurationManager.injectSupportedType("Network.IsSupportSwitchWifiFailedBackToAp",
                DeviceType.TC300,
                DeviceType.TCC60,
                DeviceType.T4,
                DeviceType.T4H,
                DeviceType.T4A,
                DeviceType.T1_4G,
                DeviceType.T2_4G,
                DeviceType.T10,
                DeviceType.TCC70,
                DeviceType.T40,
                DeviceType.T50,
                DeviceType.T60,
                DeviceType.T30,
                DeviceType.T30_J,
                DeviceType.T50_J,
                DeviceType.T60_J,
                DeviceType.LCB4K,
                DeviceType.LCB2K
                );

        // The two unnumbered calls above give the AP switch and the fall-back-to-AP flag identical
        // lists of 18 device types. From here the calls exclude types instead, starting with T1
        // and T2 for the bare WIFI key.
        mConfigurationManager.injectUnsupportedType("WIFI",
                DeviceType.T1,
                DeviceType.T2);
        // Excludes the same pair under the Network.Wifi key; the bare WIFI key above is a separate
        // registration, so both names must be kept in step by hand.
        mConfigurationManager.injectUnsupportedType("Network.Wifi",
                DeviceType.T1,
                DeviceType.T2);
        // Excludes twelve types: T1 and T2 plus T10, T30, T40, T50, T60, their _J variants and
        // both LCB models. Ten of these, all but T1 and T2, appear in the supported lists for the
        // AP switch above.
        mConfigurationManager.injectUnsupportedType("Network.WiredNetworkConnectionWifi",
                DeviceType.T1,
                DeviceType.T2,
                DeviceType.T40,
                DeviceType.T50,
                DeviceType.T60,
                DeviceType.T30,
                DeviceType.T10,
                DeviceType.T30_J,
                DeviceType.T50_J,
                DeviceType.T60_J,
                DeviceType.LCB4K,
                DeviceType.LCB2K

                );

        // Each 4G-related key from here through Network.Log4G excludes just T1 and T2, the same
        // pair excluded from both WIFI keys.
        mConfigurationManager.injectUnsupportedType("Network.Mobile",
                DeviceType.T1,
                DeviceType.T2);
        // The APN key follows that rule; adding a device type here without also adding it to
        // Network.Mobile would leave the two keys disagreeing for that type.
        mConfigurationManager.injectUnsupportedType("Network.Apn",
                DeviceType.T1,
                DeviceType.T2);
        // Module restart is excluded for the same two types as the other mobile keys.
        mConfigurationManager.injectUnsupportedType("Network.Restart4GModule",
                DeviceType.T1,
                DeviceType.T2);
        // Net state for 4G uses the same two-type exclusion.
        mConfigurationManager.injectUnsupportedType("Network.NetStateFor4G",
                DeviceType.T1,
                DeviceType.T2);
        // Work state for 4G uses the same two-type exclusion.
        mConfigurationManager.injectUnsupportedType("Network.WorkStateFor4G",
                DeviceType.T1,
                DeviceType.T2);
        // Last of the 4G keys excluded for T1 and T2; the SIM-mode switch under the next heading
        // repeats the same list.
        mConfigurationManager.injectUnsupportedType("Network.Log4G",
                DeviceType.T1,
                DeviceType.T2);


        // ========== 模组版本特有 =========
        mConfigurationManager.injectUnsupportedType("Network.IsSupportSimModeSwitch",
                DeviceType.T1,
                DeviceType.T2);

        // Module info, like every key in this module-version group, excludes only T1 and T2.
        mConfigurationManager.injectUnsupportedType("Network.IsSupportGetModuleInfo",
                DeviceType.T1,
                DeviceType.T2);

        // Module version update excludes the same pair as module info.
        mConfigurationManager.injectUnsupportedType("Network.IsSupportModuleVersionUpdate",
                DeviceType.T1,
                DeviceType.T2);

        // Module update excludes the same pair, which closes the module-version group.
        mConfigurationManager.injectUnsupportedType("Network.IsSupportModuleUpdate",
                DeviceType.T1,
                DeviceType.T2);

        // Passing DeviceType.ALL as the sole argument registers the flag without listing models;
        // the seven keys that follow use the same form.
        mConfigurationManager.injectSupportedType("Network.IsSupport",
                DeviceType.ALL);


        // The AP wall flag is registered for all types, although the AP switch above is limited to
        // 18 listed types.
        mConfigurationManager.injectSupportedType("Network.ApWall",
                DeviceType.ALL);

        // The wired network flag is registered for all types.
        mConfigurationManager.injectSupportedType("Network.Wired",
                DeviceType.ALL);

        // The AP flag is registered for all types.
        mConfigurationManager.injectSupportedType("Network.AP",
                DeviceType.ALL);

        // The network-check flag is registered for all types, matching the ping and
        // connection-status commands bound further down.
        mConfigurationManager.injectSupportedType("Network.IsSupportNetWorkCheck",
                DeviceType.ALL);

        // The connection-status flag is registered for all types.
        mConfigurationManager.injectSupportedType("Network.GetConnectionStatus",
                DeviceType.ALL);

        // The multi-DNS flag is registered for all types.
        mConfigurationManager.injectSupportedType("Network.IsSupportMultiDns",
                DeviceType.ALL);

        // The airplane-mode flag is registered for all types, matching the airplane receivers
        // under the mobile section.
        mConfigurationManager.injectSupportedType("Network.AirPlane",
                DeviceType.ALL);

        // Names RK312X and RK3368 instead of T-series models, and lists them as unsupported for AP
        // channel setting.
        mConfigurationManager.injectUnsupportedType("Network.IsSupportApChannelSet",
                DeviceType.RK312X,
                DeviceType.RK3368);

        // Supported only for the three _J models; T30, T50 and T60 without the suffix are not
        // named here.
        mConfigurationManager.injectSupportedType("Network.APPower",
                DeviceType.T30_J, DeviceType.T50_J, DeviceType.T60_J);

        // ====================================USB监听========================================

        UsbStatusListener usbListener = new UsbStatusListener() {
            // Acts only when type equals 1; any other value is ignored. mModule is copied into a
            // local first, so the null check and the call see the same reference even if release
            // clears the field in between.
            @Override
            public void onStatesChanged(int type, UsbDevice device, String data) {
                if (1 == type) {
                    NetMangerModule module = mModule;
                    if (module != null) {
                        module.onUsbStatusChange(device);
                    }
                }
            }
        };
        // Registered once per init call. The anonymous listener holds a reference back to this
        // proxy, which is how it reads mModule at event time.
        mUsbApi.registerPlugStatusChangeListener(usbListener);


        // ====================================软Sim卡（电子SIM卡）========================================

        //[本地局域网] 获取设备key
        LocalControlReceiver localGetDeviceKey = new LocalControlReceiver() {
            // Ignores the body and asks the soft-SIM controller for the device key. A null result
            // means no response is sent through the local handler for this request.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mSoftSimController.getDeviceKey();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Bound to first byte 0, second byte 5, code 126 and tag DEVICE_KEY. The setter below uses
        // the same values except second byte 4, so that byte alone separates the two
        // registrations.
        mILocalControlHandler.inject(localGetDeviceKey, new RequestCommand(
                (byte) 0,
                (byte) 5,
                (short) 126,
                "DEVICE_KEY"));

        // [本地局域网] 设置设备key
        LocalControlReceiver localSetDeviceKey = new LocalControlReceiver() {
            // The body is parsed into SoftDeviceKeyBean inline and passed straight to
            // setDeviceKey, with no check between parsing and the controller call.
            @Override
            public void onReceive(RequestContext requestContext, String body) {
                ResponseResult result = mSoftSimController.setDeviceKey(JsonUtil.fromJson(body, SoftDeviceKeyBean.class));
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Second byte 4 with code 126 and tag DEVICE_KEY, pairing with the getter registered
        // above.
        mILocalControlHandler.inject(localSetDeviceKey, new RequestCommand(
                (byte) 0,
                (byte) 4,
                (short) 126,
                "DEVICE_KEY"));

        // [本地局域网] 获取模组信息
        LocalControlReceiver localGetModuleInfo = new LocalControlReceiver() {
            // Returns the soft module info from the SIM controller; the incoming body is not read.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mSoftSimController.getSoftModelInfo();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Uses code 124, one below the device-key code, with the GET_MODULE_INFO tag.
        mILocalControlHandler.inject(localGetModuleInfo, new RequestCommand(
                (byte) 0,
                (byte) 5,
                (short) 124,
                "GET_MODULE_INFO"));

        // [本地局域网] 获取模式状态
        LocalControlReceiver localGetSimMode = new LocalControlReceiver() {
            // Reads the current soft-SIM mode and replies only when the controller produces a
            // result.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mSoftSimController.getSoftSimMode();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 1 with code 125 and tag SIM_MODE. Code 125 is also used by the module update
        // commands further down, which differ in first byte and tag.
        mILocalControlHandler.inject(localGetSimMode, new RequestCommand(
                (byte) 1,
                (byte) 5,
                (short) 125,
                "SIM_MODE"));

        // [本地局域网] 设置模式状态
        LocalControlReceiver localSetSimMode = new LocalControlReceiver() {
            // Parses the body as SoftSimModeBean before calling setSoftSimMode; the same parsing
            // appears in the cloud setter.
            @Override
            public void onReceive(RequestContext requestContext, String body) {
                ResponseResult result = mSoftSimController.setSoftSimMode(JsonUtil.fromJson(body, SoftSimModeBean.class));
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Differs from the SIM-mode getter only in second byte 4.
        mILocalControlHandler.inject(localSetSimMode, new RequestCommand(
                (byte) 1,
                (byte) 4,
                (short) 125,
                "SIM_MODE"));


        //[云] 获取设备key
        CloudControlReceiver cloudGetDeviceKey = new CloudControlReceiver() {
            // Cloud counterpart of the local device-key getter. It makes the same controller call,
            // but the reply goes through the cloud handler with the cloud RequestContext.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mSoftSimController.getDeviceKey();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Cloud commands take one int code, a tag and a trailing byte. Here 327806 with DEVICE_KEY
        // and byte 5; that byte matches the second byte of the local getter.
        mICloudControlHandler.inject(cloudGetDeviceKey, new nova.android.cloudcomponent.external.contract.RequestCommand(
                327806,
                "DEVICE_KEY",
                (byte) 5));

        // [云] 设置设备key
        CloudControlReceiver cloudSetDeviceKey = new CloudControlReceiver() {
            // Parses SoftDeviceKeyBean from the cloud body exactly as the local setter does, so
            // both channels feed the controller the same bean type.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String body) {
                ResponseResult result = mSoftSimController.setDeviceKey(JsonUtil.fromJson(body, SoftDeviceKeyBean.class));
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 262270 with trailing byte 4, the same byte as the local setter's second byte.
        mICloudControlHandler.inject(cloudSetDeviceKey, new nova.android.cloudcomponent.external.contract.RequestCommand(
                262270,
                "DEVICE_KEY",
                (byte) 4));

        // [云] 获取模组信息
        CloudControlReceiver cloudGetModuleInfo = new CloudControlReceiver() {
            // Cloud query for soft module info; the request body is unused.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mSoftSimController.getSoftModelInfo();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 327804 with the GET_MODULE_INFO tag shared with the local registration.
        mICloudControlHandler.inject(cloudGetModuleInfo, new nova.android.cloudcomponent.external.contract.RequestCommand(
                327804,
                "GET_MODULE_INFO",
                (byte) 5));

        // [云] 获取模式状态
        CloudControlReceiver cloudGetSimMode = new CloudControlReceiver() {
            // Cloud read of the soft-SIM mode, answered from the same controller instance the
            // local receiver uses.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mSoftSimController.getSoftSimMode();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 17105021, tag SIM_MODE, byte 5.
        mICloudControlHandler.inject(cloudGetSimMode, new nova.android.cloudcomponent.external.contract.RequestCommand(
                17105021,
                "SIM_MODE",
                (byte) 5));

        // [云] 设置模式状态
        CloudControlReceiver cloudSetSimMode = new CloudControlReceiver() {
            // Cloud SIM-mode write: parse SoftSimModeBean, call setSoftSimMode, and relay the
            // status code and payload.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String body) {
                ResponseResult result = mSoftSimController.setSoftSimMode(JsonUtil.fromJson(body, SoftSimModeBean.class));
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 17039485 with byte 4 pairs with the cloud getter's 17105021 and byte 5 under the
        // same tag.
        mICloudControlHandler.inject(cloudSetSimMode, new nova.android.cloudcomponent.external.contract.RequestCommand(
                17039485,
                "SIM_MODE",
                (byte) 4));


        // ==================================== wifi station ========================================
        // 本地局域网
        // 获取wifi station状态
        LocalControlReceiver localGetWifiStationState = new LocalControlReceiver() {
            // Passes the channel tag of the request, so the controller can tell which channel
            // asked. Unlike most getters here, the controller receives request data even though
            // the body is ignored.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mWifiStationLoController.getWifiStationState(requestContext.getChannelTag());
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Empty tag string. All six station commands share code 19 and are told apart by the first
        // byte (1 to 5) and by second byte 5 or 4.
        mILocalControlHandler.inject(localGetWifiStationState, new RequestCommand(
                (byte) 1,
                (byte) 5,
                (short) 19,
                ""
        ));

        // 设置wifi station状态
        LocalControlReceiver localSetWifiStationState = new LocalControlReceiver() {
            // An anonymous TypeToken subclass captures StateBean<Integer> so Gson sees the Integer
            // type argument; a plain class literal would lose it to erasure.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                StateBean<Integer> stateBean = JsonUtil.fromJson(s, new TypeToken<StateBean<Integer>>() {
                }.getType());
                // The parsed bean goes to the controller unchecked, so any validation of the state
                // value happens in setWifiStationState.
                ResponseResult result = mWifiStationLoController.setWifiStationState(stateBean);
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(localSetWifiStationState, new RequestCommand(
                (byte) 1,
                (byte) 4,
                (short) 19,
                ""));

        // 获取wifi列表信息
        LocalControlReceiver localGetWifiList = new LocalControlReceiver() {
            // Returns the Wi-Fi list from the station controller; the request body is not used.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mWifiStationLoController.getWifiList();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 5 and second byte 5 under code 19 keep this apart from the state getter,
        // which uses first byte 1.
        mILocalControlHandler.inject(localGetWifiList, new RequestCommand(
                (byte) 5,
                (byte) 5,
                (short) 19,
                ""));

        // 连接指定wifi
        LocalControlReceiver localConnectWifi = new LocalControlReceiver() {
            // The body is expected to fit WifiBaseInfo. Connect, disconnect and forget all parse
            // this same type, differing only in the controller method they call.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                WifiBaseInfo wifiBaseInfo = JsonUtil.fromJson(s, WifiBaseInfo.class);
                ResponseResult result = mWifiStationLoController.connect(wifiBaseInfo);
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 3 with second byte 4.
        mILocalControlHandler.inject(localConnectWifi, new RequestCommand(
                (byte) 3,
                (byte) 4,
                (short) 19,
                ""));

        // 断开指定wifi
        LocalControlReceiver localDisconnectWifi = new LocalControlReceiver() {
            // Disconnect parses the same WifiBaseInfo shape as connect, so one payload format
            // serves both commands.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                WifiBaseInfo wifiBaseInfo = JsonUtil.fromJson(s, WifiBaseInfo.class);
                ResponseResult result = mWifiStationLoController.disconnect(wifiBaseInfo);
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 4 with second byte 4, next to connect's first byte 3.
        mILocalControlHandler.inject(localDisconnectWifi, new RequestCommand(
                (byte) 4,
                (byte) 4,
                (short) 19,
                ""));

        // 忽略指定wifi
        LocalControlReceiver localForgetWifiPassword = new LocalControlReceiver() {
            // Forget also takes WifiBaseInfo and delegates to forgetPassword.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                WifiBaseInfo wifiBaseInfo = JsonUtil.fromJson(s, WifiBaseInfo.class);
                ResponseResult result = mWifiStationLoController.forgetPassword(wifiBaseInfo);
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 2, second byte 4 under code 19; no other station registration uses first byte
        // 2.
        mILocalControlHandler.inject(localForgetWifiPassword, new RequestCommand(
                (byte) 2,
                (byte) 4,
                (short) 19,
                ""));

        //云端
        // 获取wifi station状态
        CloudControlReceiver cloudGetWifiStationState = new CloudControlReceiver() {
            // Cloud station-state read. It forwards the cloud context's channel tag, so the
            // controller receives a tag from either channel type.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mWifiStationLoController.getWifiStationState(requestContext.getChannelTag());
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 17104915 with empty tag and byte 5.
        mICloudControlHandler.inject(cloudGetWifiStationState, new nova.android.cloudcomponent.external.contract.RequestCommand(
                17104915,
                "",
                (byte) 5
        ));

        // 设置wifi station状态
        CloudControlReceiver cloudSetWifiStationState = new CloudControlReceiver() {
            // Uses the same TypeToken technique as the local setter, so cloud and local bodies
            // decode to StateBean<Integer> identically.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                StateBean<Integer> stateBean = JsonUtil.fromJson(s, new TypeToken<StateBean<Integer>>() {
                }.getType());
                ResponseResult result = mWifiStationLoController.setWifiStationState(stateBean);
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 17039379, trailing byte 4.
        mICloudControlHandler.inject(cloudSetWifiStationState, new nova.android.cloudcomponent.external.contract.RequestCommand(
                17039379,
                "",
                (byte) 4));

        // 获取wifi列表信息
        CloudControlReceiver cloudGetWifiList = new CloudControlReceiver() {
            // Cloud scan-list query, answered with whatever the station controller returns.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mWifiStationLoController.getWifiList();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 84213779 with byte 5.
        mICloudControlHandler.inject(cloudGetWifiList, new nova.android.cloudcomponent.external.contract.RequestCommand(
                84213779,
                "",
                (byte) 5));

        // 连接指定wifi
        CloudControlReceiver cloudConnectWifi = new CloudControlReceiver() {
            // Parses WifiBaseInfo from the cloud body and hands it to connect; the reply is sent
            // only when connect returns a result.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                WifiBaseInfo wifiBaseInfo = JsonUtil.fromJson(s, WifiBaseInfo.class);
                ResponseResult result = mWifiStationLoController.connect(wifiBaseInfo);
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }

            }
        };
        // Code 50593811, byte 4.
        mICloudControlHandler.inject(cloudConnectWifi, new nova.android.cloudcomponent.external.contract.RequestCommand(
                50593811,
                "",
                (byte) 4));

        // 断开指定wifi
        CloudControlReceiver cloudDisconnectWifi = new CloudControlReceiver() {
            // Cloud disconnect; the body format is the same WifiBaseInfo used for the cloud
            // connect.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                WifiBaseInfo wifiBaseInfo = JsonUtil.fromJson(s, WifiBaseInfo.class);
                ResponseResult result = mWifiStationLoController.disconnect(wifiBaseInfo);
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }

            }
        };
        // Code 67371027, byte 4.
        mICloudControlHandler.inject(cloudDisconnectWifi, new nova.android.cloudcomponent.external.contract.RequestCommand(
                67371027,
                "",
                (byte) 4));

        // 忽略指定wifi
        CloudControlReceiver cloudForgetWifiPassword = new CloudControlReceiver() {
            // Cloud forget, routed to forgetPassword with the parsed WifiBaseInfo.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                WifiBaseInfo wifiBaseInfo = JsonUtil.fromJson(s, WifiBaseInfo.class);
                ResponseResult result = mWifiStationLoController.forgetPassword(wifiBaseInfo);
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 33816595, byte 4, the last station registration on the cloud handler.
        mICloudControlHandler.inject(cloudForgetWifiPassword, new nova.android.cloudcomponent.external.contract.RequestCommand(
                33816595,
                "",
                (byte) 4));


        // ==================================== wifi ap ========================================
        // [本地局域网] 查询ap账号信息
        LocalControlReceiver localGetApAccount = new LocalControlReceiver() {
            // Reads the AP account from the AP controller; no body is parsed.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mWifiApLoController.getApAccount();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 17 is shared by every AP command. This getter uses first byte 0, second byte 5.
        mILocalControlHandler.inject(localGetApAccount, new RequestCommand(
                (byte) 0,
                (byte) 5,
                (short) 17,
                ""));

        // [本地局域网] 设置ap账号信息
        LocalControlReceiver localSetApAccount = new LocalControlReceiver() {
            // Parses ApAccountBean and passes it to setApAccount.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ApAccountBean bean = JsonUtil.fromJson(s, ApAccountBean.class);
                ResponseResult result = mWifiApLoController.setApAccount(bean);
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // The account setter uses second byte 1 rather than 4, unlike the other setters in this
        // class.
        mILocalControlHandler.inject(localSetApAccount, new RequestCommand(
                (byte) 0,
                (byte) 1,
                (short) 17,
                ""));

        // [本地局域网] 查询ap是否开启
        LocalControlReceiver localIsApEnable = new LocalControlReceiver() {
            // Answers whether AP is enabled, returned as the controller's status code and payload.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mWifiApLoController.isApEnable();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Second byte 34 with first byte 1; the enable setter below uses 33 under the same first
        // byte.
        mILocalControlHandler.inject(localIsApEnable, new RequestCommand(
                (byte) 1,
                (byte) 34,
                (short) 17,
                ""));

        // [本地局域网] 设置ap开启状态
        LocalControlReceiver localSetApEnable = new LocalControlReceiver() {
            // The body is parsed as BooleanBean, the same bean the airplane-mode setter uses.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                BooleanBean bean = JsonUtil.fromJson(s, BooleanBean.class);
                ResponseResult result = mWifiApLoController.setApEnable(bean);
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 1, second byte 33, code 17.
        mILocalControlHandler.inject(localSetApEnable, new RequestCommand(
                (byte) 1,
                (byte) 33,
                (short) 17,
                ""));

        // [本地局域网] 设置wifi ap开关
        LocalControlReceiver localSwitchWifiApState = new LocalControlReceiver() {

            // Parses WifiSwitchBean and also passes the channel tag, so the controller sees which
            // channel requested the switch.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                WifiSwitchBean wifiSwitchBean = JsonUtil.fromJson(s, WifiSwitchBean.class);
                ResponseResult result = mWifiApLoController.switchWifiApState(wifiSwitchBean, requestContext.getChannelTag());
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Registered under tag WIFI_AP_STATION_SWITCH rather than an empty tag, with first byte 2
        // and second byte 4.
        mILocalControlHandler.inject(localSwitchWifiApState, new RequestCommand(
                (byte) 2,
                (byte) 4,
                (short) 17,
                "WIFI_AP_STATION_SWITCH"));

        // [本地局域网] 获取wifi ap开关
        LocalControlReceiver localGetSwitchWifiApState = new LocalControlReceiver() {
            // Reads the AP/station switch state; unlike the setter it passes no channel tag.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mWifiApLoController.getSwitchWifiApState();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Same tag and first byte as the switch setter, separated only by second byte 5.
        mILocalControlHandler.inject(localGetSwitchWifiApState, new RequestCommand(
                (byte) 2,
                (byte) 5,
                (short) 17,
                "WIFI_AP_STATION_SWITCH"));

        // [本地局域网] wifi墙 设置状态
        LocalControlReceiver localSetApWallStatus = new LocalControlReceiver() {
            // Deserialises StateBean<Boolean> through a TypeToken, keeping the Boolean argument
            // that erasure would otherwise drop.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                StateBean<Boolean> stateBean = JsonUtil.fromJson(s, new TypeToken<StateBean<Boolean>>() {
                }.getType());
                ResponseResult result = mWifiApLoController.setApWallStatus(stateBean);
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 3, second byte 4.
        mILocalControlHandler.inject(localSetApWallStatus, new RequestCommand(
                (byte) 3,
                (byte) 4,
                (short) 17,
                ""));

        // [本地局域网] wifi墙 获取状态
        LocalControlReceiver localGetApWallStatus = new LocalControlReceiver() {
            // Reads the AP wall status with no body.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mWifiApLoController.getApWallStatus();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 3 with second byte 5, pairing with the wall setter.
        mILocalControlHandler.inject(localGetApWallStatus, new RequestCommand(
                (byte) 3,
                (byte) 5,
                (short) 17,
                ""));

        // [本地局域网] 设置ap功率模式
        LocalControlReceiver localSetApPowerMode = new LocalControlReceiver() {
            // Builds the TypeToken for ValueBean<Integer> on every request, then parses the body
            // into that generic type for setApPowerMode.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                Type intType = new TypeToken<ValueBean<Integer>>() {
                }.getType();
                ValueBean<Integer> type = JsonUtil.fromJson(s, intType);
                ResponseResult result = mWifiApLoController.setApPowerMode(type);
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 4, second byte 4.
        mILocalControlHandler.inject(localSetApPowerMode, new RequestCommand(
                (byte) 4,
                (byte) 4,
                (short) 17,
                ""));

        // [本地局域网] 获取ap功率模式
        LocalControlReceiver localGetApPowerMode = new LocalControlReceiver() {
            // Reads the AP power mode, answered from the same AP controller as the setter.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mWifiApLoController.getApPowerMode();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 4, second byte 5; together with the setter this closes the local AP block.
        mILocalControlHandler.inject(localGetApPowerMode, new RequestCommand(
                (byte) 4,
                (byte) 5,
                (short) 17,
                ""));

        // [云] 查询ap账号信息
        CloudControlReceiver cloudGetApAccount = new CloudControlReceiver() {
            // Cloud read of the AP account from the shared AP controller.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mWifiApLoController.getApAccount();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 327697 with byte 5.
        mICloudControlHandler.inject(cloudGetApAccount, new nova.android.cloudcomponent.external.contract.RequestCommand(
                327697,
                "",
                (byte) 5));

        // [云] 设置ap账号信息
        CloudControlReceiver cloudSetApAccount = new CloudControlReceiver() {
            // Cloud account write using the same ApAccountBean parsing as the local receiver.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ApAccountBean bean = JsonUtil.fromJson(s, ApAccountBean.class);
                ResponseResult result = mWifiApLoController.setApAccount(bean);
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 65553 with trailing byte 1, matching the local setter's unusual second byte 1.
        mICloudControlHandler.inject(cloudSetApAccount, new nova.android.cloudcomponent.external.contract.RequestCommand(
                65553,
                "",
                (byte) 1));

        // [云] 查询ap是否开启
        CloudControlReceiver cloudIsApEnable = new CloudControlReceiver() {
            // Cloud query for the AP enabled flag; the body is not used.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mWifiApLoController.isApEnable();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 19005457 with byte 34, the same byte as the local query.
        mICloudControlHandler.inject(cloudIsApEnable, new nova.android.cloudcomponent.external.contract.RequestCommand(
                19005457,
                "",
                (byte) 34));

        // [云] 设置ap开启状态
        CloudControlReceiver cloudSetApEnable = new CloudControlReceiver() {
            // Cloud enable write via BooleanBean.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                BooleanBean bean = JsonUtil.fromJson(s, BooleanBean.class);
                ResponseResult result = mWifiApLoController.setApEnable(bean);
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 18939921 with byte 33.
        mICloudControlHandler.inject(cloudSetApEnable, new nova.android.cloudcomponent.external.contract.RequestCommand(
                18939921,
                "",
                (byte) 33));

        // [云] 设置wifi ap开关
        CloudControlReceiver cloudSwitchWifiApState = new CloudControlReceiver() {
            // Cloud switch between AP and station, passing the cloud channel tag just as the local
            // switch receiver does.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                WifiSwitchBean wifiSwitchBean = JsonUtil.fromJson(s, WifiSwitchBean.class);
                ResponseResult apResult = mWifiApLoController.switchWifiApState(wifiSwitchBean, requestContext.getChannelTag());
                if (apResult != null) {
                    mICloudControlHandler.response(requestContext, apResult.statusCode, apResult.result);
                }
            }
        };
        // Code 33816593, tag WIFI_AP_STATION_SWITCH, byte 4.
        mICloudControlHandler.inject(cloudSwitchWifiApState, new nova.android.cloudcomponent.external.contract.RequestCommand(
                33816593,
                "WIFI_AP_STATION_SWITCH",
                (byte) 4
        ));

        // [云] 获取wifi ap开关
        CloudControlReceiver cloudGetSwitchWifiApState = new CloudControlReceiver() {
            // Cloud read of the switch state; the result is forwarded only when non-null.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult apResult = mWifiApLoController.getSwitchWifiApState();
                if (apResult != null) {
                    mICloudControlHandler.response(requestContext, apResult.statusCode, apResult.result);
                }
            }
        };
        // Code 33882129 with byte 5 and the shared switch tag.
        mICloudControlHandler.inject(cloudGetSwitchWifiApState, new nova.android.cloudcomponent.external.contract.RequestCommand(
                33882129,
                "WIFI_AP_STATION_SWITCH",
                (byte) 5
        ));

        // [云] wifi墙 设置状态
        CloudControlReceiver cloudSetApWallStatus = new CloudControlReceiver() {
            // Cloud wall-status write, decoding StateBean<Boolean> as the local setter does.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                StateBean<Boolean> stateBean = JsonUtil.fromJson(s, new TypeToken<StateBean<Boolean>>() {
                }.getType());
                ResponseResult result = mWifiApLoController.setApWallStatus(stateBean);
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 50593809, byte 4.
        mICloudControlHandler.inject(cloudSetApWallStatus, new nova.android.cloudcomponent.external.contract.RequestCommand(
                50593809,
                "",
                (byte) 4));

        // [云] wifi墙 获取状态
        CloudControlReceiver cloudGetApWallStatus = new CloudControlReceiver() {
            // Cloud wall-status read.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mWifiApLoController.getApWallStatus();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 50659345, byte 5.
        mICloudControlHandler.inject(cloudGetApWallStatus, new nova.android.cloudcomponent.external.contract.RequestCommand(
                50659345,
                "",
                (byte) 5));

        // [云] 设置ap功率模式
        CloudControlReceiver cloudSetApPowerMode = new CloudControlReceiver() {
            // Cloud power-mode write: build the ValueBean<Integer> type, parse, then call
            // setApPowerMode.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                Type intType = new TypeToken<ValueBean<Integer>>() {
                }.getType();
                ValueBean<Integer> mode = JsonUtil.fromJson(s, intType);
                ResponseResult result = mWifiApLoController.setApPowerMode(mode);
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 67371025, byte 4.
        mICloudControlHandler.inject(cloudSetApPowerMode, new nova.android.cloudcomponent.external.contract.RequestCommand(
                67371025,
                "",
                (byte) 4));

        // [云] 获取ap功率模式
        CloudControlReceiver cloudGetApPowerMode = new CloudControlReceiver() {
            // Cloud power-mode read.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mWifiApLoController.getApPowerMode();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 67436561 with byte 5, the last cloud AP registration.
        mICloudControlHandler.inject(cloudGetApPowerMode, new nova.android.cloudcomponent.external.contract.RequestCommand(
                67436561,
                "",
                (byte) 5));

        // ========================= 网路通用属性 =========================
        // [本地局域网] 获取网络类型
        LocalControlReceiver localGetNetworkType = new LocalControlReceiver() {
            // Returns the current network type from the network controller; no body is read.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mNetworkLoController.getNetworkType();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 47 with first byte 0, second byte 5.
        mILocalControlHandler.inject(localGetNetworkType, new RequestCommand(
                (byte) 0,
                (byte) 5,
                (short) 47,
                ""));

        // [本地局域网] 获取tcp连接类型
        LocalControlReceiver localGetTcpConnectionType = new LocalControlReceiver() {
            // Passes the channel tag so the TCP connection type can be reported for the channel
            // this request came through.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mNetworkLoController.getTcpConnectionType(requestContext.getChannelTag());
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 1 under code 47 separates this from the network-type getter.
        mILocalControlHandler.inject(localGetTcpConnectionType, new RequestCommand(
                (byte) 1,
                (byte) 5,
                (short) 47,
                ""));


        // [云] 获取网络类型
        CloudControlReceiver cloudGetNetworkType = new CloudControlReceiver() {
            // Cloud network-type query, answered by the same controller as the local one.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mNetworkLoController.getNetworkType();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 327727, byte 5.
        mICloudControlHandler.inject(cloudGetNetworkType, new nova.android.cloudcomponent.external.contract.RequestCommand(
                327727,
                "",
                (byte) 5));

        // [云] 获取tcp连接类型
        CloudControlReceiver cloudGetTcpConnectionType = new CloudControlReceiver() {
            // Cloud TCP connection type, using the cloud context's channel tag.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mNetworkLoController.getTcpConnectionType(requestContext.getChannelTag());
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 17104943, byte 5.
        mICloudControlHandler.inject(cloudGetTcpConnectionType, new nova.android.cloudcomponent.external.contract.RequestCommand(
                17104943,
                "",
                (byte) 5));

        // ===================================== ethernet =======================================
        // 本地局域网 获取有线网络信息
        LocalControlReceiver localGetEtherNetInfo = new LocalControlReceiver() {
            // Reads the wired network info; the body is ignored.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mEthernetNetLoController.getEtherNetInfo();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 34, first byte 0, second byte 5.
        mILocalControlHandler.inject(localGetEtherNetInfo, new RequestCommand(
                (byte) 0,
                (byte) 5,
                (short) 34,
                ""));
        // 本地局域网 设置有线网络信息
        LocalControlReceiver localSetEtherNetInfo = new LocalControlReceiver() {
            // Parses EthernetBean and hands it to setEtherNetInfo; any checks on the addresses it
            // carries are left to the controller.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                EthernetBean ethernetBean = JsonUtil.fromJson(s, EthernetBean.class);
                ResponseResult result = mEthernetNetLoController.setEtherNetInfo(ethernetBean);
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 34, first byte 0, second byte 4.
        mILocalControlHandler.inject(localSetEtherNetInfo, new RequestCommand(
                (byte) 0,
                (byte) 4,
                (short) 34,
                ""));

        // 云平台 获取有线网络信息
        CloudControlReceiver cloudGetEtherNetInfo = new CloudControlReceiver() {
            // Cloud wired-info read.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mEthernetNetLoController.getEtherNetInfo();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 327714, byte 5.
        mICloudControlHandler.inject(cloudGetEtherNetInfo, new nova.android.cloudcomponent.external.contract.RequestCommand(
                327714,
                "",
                (byte) 5));
        // 云平台 设置有线网络信息
        CloudControlReceiver cloudSetEtherNetInfo = new CloudControlReceiver() {
            // Cloud wired-info write using the same EthernetBean parsing.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                EthernetBean ethernetBean = JsonUtil.fromJson(s, EthernetBean.class);
                ResponseResult result = mEthernetNetLoController.setEtherNetInfo(ethernetBean);
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 262178, byte 4.
        mICloudControlHandler.inject(cloudSetEtherNetInfo, new nova.android.cloudcomponent.external.contract.RequestCommand(
                262178,
                "",
                (byte) 4));

        // ================================ network check ========================================
        // 本地局域网 设置ping配置
        LocalControlReceiver localSetPingAddressConfig = new LocalControlReceiver() {
            // Parses PingConfigBean and stores it through the network-check controller.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                PingConfigBean pingConfigBean = JsonUtil.fromJson(s, PingConfigBean.class);
                ResponseResult result = mNetworkCheckLoController.setPingAddressConfig(pingConfigBean);
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 107 with tag NETWORK_CHECK, first byte 0, second byte 4.
        mILocalControlHandler.inject(localSetPingAddressConfig, new RequestCommand(
                (byte) 0,
                (byte) 4,
                (short) 107,
                "NETWORK_CHECK"));
        // 本地局域网 获取ping配置
        LocalControlReceiver localGetPingAddressConfig = new LocalControlReceiver() {
            // Returns the stored ping configuration.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mNetworkCheckLoController.getPingAddressConfig();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Same tag and first byte as the ping setter, distinguished by second byte 5.
        mILocalControlHandler.inject(localGetPingAddressConfig, new RequestCommand(
                (byte) 0,
                (byte) 5,
                (short) 107,
                "NETWORK_CHECK"));
        // 本地局域网 获取网络连接情况
        LocalControlReceiver localGetNetworkConnectionStatus = new LocalControlReceiver() {
            // Reports the network connection status; no body is parsed.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mNetworkCheckLoController.getNetworkConnectionStatus();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 1 under code 107, with an empty tag unlike the NETWORK_CHECK ping pair.
        mILocalControlHandler.inject(localGetNetworkConnectionStatus, new RequestCommand(
                (byte) 1,
                (byte) 5,
                (short) 107,
                ""));

        // 云平台 设置ping配置
        CloudControlReceiver cloudSetPingAddressConfig = new CloudControlReceiver() {
            // Cloud ping-config write through the same PingConfigBean parsing.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                PingConfigBean pingConfigBean = JsonUtil.fromJson(s, PingConfigBean.class);
                ResponseResult result = mNetworkCheckLoController.setPingAddressConfig(pingConfigBean);
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 262251, tag NETWORK_CHECK, byte 4.
        mICloudControlHandler.inject(cloudSetPingAddressConfig, new nova.android.cloudcomponent.external.contract.RequestCommand(
                262251,
                "NETWORK_CHECK",
                (byte) 4));

        // 云平台 获取ping配置
        CloudControlReceiver cloudGetPingAddressConfig = new CloudControlReceiver() {
            // Cloud ping-config read.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mNetworkCheckLoController.getPingAddressConfig();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 327787, tag NETWORK_CHECK, byte 5.
        mICloudControlHandler.inject(cloudGetPingAddressConfig, new nova.android.cloudcomponent.external.contract.RequestCommand(
                327787,
                "NETWORK_CHECK",
                (byte) 5));
        // 云平台 获取网络连接情况
        CloudControlReceiver cloudGetNetworkConnectionStatus = new CloudControlReceiver() {
            // Cloud connection-status query.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mNetworkCheckLoController.getNetworkConnectionStatus();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 17105003 with an empty tag, mirroring the local registration's empty tag.
        mICloudControlHandler.inject(cloudGetNetworkConnectionStatus, new nova.android.cloudcomponent.external.contract.RequestCommand(
                17105003,
                "",
                (byte) 5));
        // ===================================== mobile =========================================

        // 本地局域网 获取模组是否存在
        LocalControlReceiver localIsMobileModuleExist = new LocalControlReceiver() {
            // Asks the mobile controller whether the module is present, with no body.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.isMobileModuleExist();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 35 is shared by the mobile commands; this one uses first byte 2, second byte 5.
        mILocalControlHandler.inject(localIsMobileModuleExist, new RequestCommand(
                (byte) 2,
                (byte) 5,
                (short) 35,
                ""));

        // 本地局域网 获取模组信息
        LocalControlReceiver localGetMobileInfo = new LocalControlReceiver() {
            // Reads the mobile network info.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.getMobileInfo();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 1, second byte 5 under code 35.
        mILocalControlHandler.inject(localGetMobileInfo, new RequestCommand(
                (byte) 1,
                (byte) 5,
                (short) 35,
                ""));
        // 本地局域网 设置模组信息
        LocalControlReceiver localSetMobileInfo = new LocalControlReceiver() {
            // Parses MobileNetworkBean from the body and passes it to setMobileInfo.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                MobileNetworkBean mobileNetworkBean = JsonUtil.fromJson(s, MobileNetworkBean.class);
                ResponseResult result = mMobileNetLoController.setMobileInfo(mobileNetworkBean);
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 1, second byte 4 pairs with the info getter.
        mILocalControlHandler.inject(localSetMobileInfo, new RequestCommand(
                (byte) 1,
                (byte) 4,
                (short) 35,
                ""));

        // 本地局域网 获取模组apn信息
        LocalControlReceiver localGetApnInfo = new LocalControlReceiver() {
            // The parameter is named context here, but it is the same local RequestContext the
            // reply must be addressed to.
            @Override
            public void onReceive(RequestContext context, String s) {
                ResponseResult result = mMobileNetLoController.getApnInfo();
                if (result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // First byte 3, second byte 5.
        mILocalControlHandler.inject(localGetApnInfo, new RequestCommand(
                (byte) 3,
                (byte) 5,
                (short) 35,
                ""));
        // 本地局域网 设置模组APN
        LocalControlReceiver localSetApnInfo = new LocalControlReceiver() {
            // Parses APNInfoBean and applies it through setApnInfo.
            @Override
            public void onReceive(RequestContext context, String s) {
                APNInfoBean apnInfoBean = JsonUtil.fromJson(s, APNInfoBean.class);
                ResponseResult result = mMobileNetLoController.setApnInfo(apnInfoBean);
                if (result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // First byte 3, second byte 4.
        mILocalControlHandler.inject(localSetApnInfo, new RequestCommand(
                (byte) 3,
                (byte) 4,
                (short) 35,
                ""));

        // 本地局域网 获取飞行模式
        LocalControlReceiver localGetAirplaneMode = new LocalControlReceiver() {
            // Reads airplane mode from the mobile controller.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.getAirplaneMode();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 4, second byte 5.
        mILocalControlHandler.inject(localGetAirplaneMode, new RequestCommand(
                (byte) 4,
                (byte) 5,
                (short) 35,
                ""));
        // 本地局域网 设置飞行模式
        LocalControlReceiver localSetAirplaneMode = new LocalControlReceiver() {
            // Parses BooleanBean to carry the desired airplane state.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                BooleanBean booleanBean = JsonUtil.fromJson(s, BooleanBean.class);
                ResponseResult result = mMobileNetLoController.setAirplaneMode(booleanBean);
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 4, second byte 4.
        mILocalControlHandler.inject(localSetAirplaneMode, new RequestCommand(
                (byte) 4,
                (byte) 4,
                (short) 35,
                ""));
        // Reads the mobile network status with no body.
        LocalControlReceiver localGetMobileNetStatus = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.getMobileNetStatus();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 5, second byte 5 under code 35.
        mILocalControlHandler.inject(localGetMobileNetStatus, new RequestCommand(
                (byte) 5,
                (byte) 5,
                (short) 35,
                ""));
        // 获取4g日志
        LocalControlReceiver localGet4GLog = new LocalControlReceiver() {
            // Fetches the 4G log; only the controller's status code and result string are sent
            // back.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.get4GLog();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 6 with second byte 5.
        mILocalControlHandler.inject(localGet4GLog, new RequestCommand(
                (byte) 6,
                (byte) 5,
                (short) 35,
                ""));

        // 4g模块断电重启
        LocalControlReceiver localModulePowerReboot = new LocalControlReceiver() {
            // Triggers a power reboot of the module. No body is parsed, so a request with any body
            // runs the same action.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.modulePowerReboot();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 7 with second byte 4.
        mILocalControlHandler.inject(localModulePowerReboot, new RequestCommand(
                (byte) 7,
                (byte) 4,
                (short) 35,
                ""));
        // 获取4g模块工作状态
        LocalControlReceiver localGetModuleWorkStatus = new LocalControlReceiver() {
            // Reads the module's work status.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.getModuleWorkStatus();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 8 with second byte 5.
        mILocalControlHandler.inject(localGetModuleWorkStatus, new RequestCommand(
                (byte) 8,
                (byte) 5,
                (short) 35,
                ""));
        // 检查模组升级信息
        LocalControlReceiver localCheckModuleUpdateInfo = new LocalControlReceiver() {
            // Checks for module update information; the body is unused.
            @Override
            public void onReceive(RequestContext context, String s) {
                ResponseResult result = mMobileNetLoController.checkModuleUpdateInfo();
                if (result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // Code 125 with first byte 0 and tag CHECK_MODULE_UPDATE_INFO, sharing the code with the
        // SIM-mode commands but not their first byte or tag.
        mILocalControlHandler.inject(localCheckModuleUpdateInfo, new RequestCommand(
                (byte) 0,
                (byte) 5,
                (short) 125,
                "CHECK_MODULE_UPDATE_INFO"));
        // 升级包传输结束，开始模组升级
        LocalControlReceiver localStartModuleUpdateInfo = new LocalControlReceiver() {
            // Parses ModuleTransportUpdateInfo and starts the module update through
            // startModuleUpdateInfo.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ModuleTransportUpdateInfo moduleTransportUpdateInfo = JsonUtil.fromJson(s, ModuleTransportUpdateInfo.class);
                ResponseResult result = mMobileNetLoController.startModuleUpdateInfo(moduleTransportUpdateInfo);
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Uses second byte 8 with tag UPDATE_MODULE_TRANSPORT_END under code 125.
        mILocalControlHandler.inject(localStartModuleUpdateInfo, new RequestCommand(
                (byte) 0,
                (byte) 8,
                (short) 125,
                "UPDATE_MODULE_TRANSPORT_END"));
        // 获取模组升级状态
        LocalControlReceiver localGetModuleUpdateStatus = new LocalControlReceiver() {
            // Reports the module update status from the mobile controller.
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.getModuleUpdateStatus();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // First byte 9, second byte 5 and tag UPDATE_MODULE_STATUS, the last local registration in
        // init.
        mILocalControlHandler.inject(localGetModuleUpdateStatus, new RequestCommand(
                (byte) 9,
                (byte) 5,
                (short) 125,
                "UPDATE_MODULE_STATUS"));


        // [云] 获取模组是否存在
        CloudControlReceiver cloudIsMobileModuleExist = new CloudControlReceiver() {
            // Cloud module-presence query.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.isMobileModuleExist();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 33882147, byte 5.
        mICloudControlHandler.inject(cloudIsMobileModuleExist, new nova.android.cloudcomponent.external.contract.RequestCommand(33882147,
                "",
                (byte) 5));

        // [云] 获取模组信息
        CloudControlReceiver cloudGetMobileInfo = new CloudControlReceiver() {
            // Cloud read of mobile info.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.getMobileInfo();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 17104931, byte 5.
        mICloudControlHandler.inject(cloudGetMobileInfo, new nova.android.cloudcomponent.external.contract.RequestCommand(17104931,
                "",
                (byte) 5));
        // [云] 设置模组信息
        CloudControlReceiver cloudSetMobileInfo = new CloudControlReceiver() {
            // Cloud write of mobile info via MobileNetworkBean.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                MobileNetworkBean mobileNetworkBean = JsonUtil.fromJson(s, MobileNetworkBean.class);
                ResponseResult result = mMobileNetLoController.setMobileInfo(mobileNetworkBean);
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 17039395, byte 4.
        mICloudControlHandler.inject(cloudSetMobileInfo, new nova.android.cloudcomponent.external.contract.RequestCommand(17039395,
                "",
                (byte) 4));

        // [云] 获取模组apn信息
        CloudControlReceiver cloudGetApnInfo = new CloudControlReceiver() {
            // Cloud APN read; the context parameter is the cloud RequestContext, so the reply goes
            // back through the cloud handler.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                ResponseResult result = mMobileNetLoController.getApnInfo();
                if (result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // Code 50659363, byte 5.
        mICloudControlHandler.inject(cloudGetApnInfo, new nova.android.cloudcomponent.external.contract.RequestCommand(50659363,
                "",
                (byte) 5));
        // [云] 设置模组APN
        CloudControlReceiver cloudSetApnInfo = new CloudControlReceiver() {
            // Cloud APN write through the same APNInfoBean parsing as the local receiver.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                APNInfoBean apnInfoBean = JsonUtil.fromJson(s, APNInfoBean.class);
                ResponseResult result = mMobileNetLoController.setApnInfo(apnInfoBean);
                if (result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // Code 50593827, byte 4.
        mICloudControlHandler.inject(cloudSetApnInfo, new nova.android.cloudcomponent.external.contract.RequestCommand(50593827,
                "",
                (byte) 4));

        // [云] 获取飞行模式
        CloudControlReceiver cloudGetAirplaneMode = new CloudControlReceiver() {
            // Cloud airplane-mode read.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.getAirplaneMode();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 67436579, byte 5.
        mICloudControlHandler.inject(cloudGetAirplaneMode, new nova.android.cloudcomponent.external.contract.RequestCommand(67436579,
                "",
                (byte) 5));
        // [云] 设置飞行模式
        CloudControlReceiver cloudSetAirplaneMode = new CloudControlReceiver() {
            // Cloud airplane-mode write taking a BooleanBean.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                BooleanBean booleanBean = JsonUtil.fromJson(s, BooleanBean.class);
                ResponseResult result = mMobileNetLoController.setAirplaneMode(booleanBean);
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 67371043, byte 4.
        mICloudControlHandler.inject(cloudSetAirplaneMode, new nova.android.cloudcomponent.external.contract.RequestCommand(67371043,
                "",
                (byte) 4));
        // Cloud mobile network status read.
        CloudControlReceiver cloudGetMobileNetStatus = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.getMobileNetStatus();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 84213795, byte 5.
        mICloudControlHandler.inject(cloudGetMobileNetStatus, new nova.android.cloudcomponent.external.contract.RequestCommand(84213795,
                "",
                (byte) 5));
        // Cloud 4G log request.
        CloudControlReceiver cloudGet4GLog = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.get4GLog();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 100991011, byte 5.
        mICloudControlHandler.inject(cloudGet4GLog, new nova.android.cloudcomponent.external.contract.RequestCommand(100991011,
                "",
                (byte) 5));
        // Cloud trigger for the module power reboot; like the local receiver, it ignores the body.
        CloudControlReceiver cloudModulePowerReboot = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.modulePowerReboot();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 117702691 with byte 4.
        mICloudControlHandler.inject(cloudModulePowerReboot, new nova.android.cloudcomponent.external.contract.RequestCommand(117702691,
                "",
                (byte) 4));
        // Cloud module work status read.
        CloudControlReceiver cloudGetModuleWorkStatus = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.getModuleWorkStatus();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 134545443, byte 5.
        mICloudControlHandler.inject(cloudGetModuleWorkStatus, new nova.android.cloudcomponent.external.contract.RequestCommand(134545443,
                "",
                (byte) 5));
        // Cloud check for module update information.
        CloudControlReceiver cloudCheckModuleUpdateInfo = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                ResponseResult result = mMobileNetLoController.checkModuleUpdateInfo();
                if (result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // Code 327805 with tag CHECK_MODULE_UPDATE_INFO and byte 5.
        mICloudControlHandler.inject(cloudCheckModuleUpdateInfo, new nova.android.cloudcomponent.external.contract.RequestCommand(327805,
                "CHECK_MODULE_UPDATE_INFO",
                (byte) 5));
        // Parses ModuleTransportUpdateInfo inline in the call, where the local receiver uses a
        // separate variable; the controller receives the same type either way.
        CloudControlReceiver cloudStartModuleUpdateInfo = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.startModuleUpdateInfo(JsonUtil.fromJson(s, ModuleTransportUpdateInfo.class));
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 524413, tag UPDATE_MODULE_TRANSPORT_END and byte 8, the same byte as the local
        // registration's second byte.
        mICloudControlHandler.inject(cloudStartModuleUpdateInfo, new nova.android.cloudcomponent.external.contract.RequestCommand(524413,
                "UPDATE_MODULE_TRANSPORT_END",
                (byte) 8));
        // Cloud module update status read.
        CloudControlReceiver cloudGetModuleUpdateStatus = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult result = mMobileNetLoController.getModuleUpdateStatus();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Code 151322749 with tag UPDATE_MODULE_STATUS, the last cloud registration.
        mICloudControlHandler.inject(cloudGetModuleUpdateStatus, new nova.android.cloudcomponent.external.contract.RequestCommand(151322749,
                "UPDATE_MODULE_STATUS",
                (byte) 5));

        // Runs only after the USB listener and every receiver on both handlers are registered, and
        // only on mModule, not on mNetMangerModule.
        mModule.onCreate();
    }

    /**
     * Clears only mModule. USB callbacks stop reaching the module through the listener's null
     * check, while the controllers, handler fields and receivers injected in init are left as they
     * are.
     */
    @Override
    public void release() {
        mModule = null;
    }

    /**
     * Fixed module name returned to the framework; it differs from the class name of this proxy.
     */
    @Override
    public String getName() {
        return "NetMangerModule";
    }

    /**
     * Returns the constant priority 2 to the framework; nothing in this class reads it.
     */
    @Override
    public int getPriority() {
        return 2;
    }

    /**
     * Returns the constant mode 1 to the framework; nothing in this class reads it.
     */
    @Override
    public int initMode() {
        return 1;
    }

}
