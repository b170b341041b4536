/*
 * Exposes mobile-network settings: AT commands sent through a statically assigned ICommandService,
 * the APN list kept by APNManager, the global airplane-mode setting, and the data, roaming and
 * preferred-network-type settings on the system TelephonyManager. Most calls run on the caller's
 * thread and wrap their outcome in a ResponseResult. getMobileInfo instead posts its work to a
 * private HandlerThread started in the constructor. It answers through the listener once the first
 * signal-strength update arrives.
 */
package nova.priv.terminal.syssetting.controllers;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.netmangerservice.external.bean.mobile.APNInfo;
import nova.android.netmangerservice.external.bean.mobile.APNInfoBean;
import nova.android.netmangerservice.external.bean.mobile.MobileData;
import nova.android.toolscomponent.NetworkUtil;
import nova.priv.terminal.syssetting.ICommandService;
import nova.priv.terminal.syssetting.util.APNManager;
import nova.priv.terminal.syssetting.util.SystemServiceManger;

public class SysSettingMobileController {
    /**
     * Preferred-network-type values that setMobileInfo passes to setPreferredNetworkType.
     */
    public static final int NETWORK_2_G = 1;
    public static final int NETWORK_3_G = 6;
    public static final int NETWORK_4_G = 8;
    private TelephonyManager mTelephonyManager = SystemServiceManger.INSTANCE.getMTelephonyManager();
    /**
     * Static and public, so every instance shares it. setAtCommand reports error code 2 while it
     * is null.
     */
    public static ICommandService mCommandImpl;
    private HandlerThread handlerThread = new HandlerThread("mobile_controller");
    private Handler mHandler;

    private IBaseLogger mLogger = LoggerManager.getRunningLogger("SysSettingMobileController");

    public SysSettingMobileController() {
        handlerThread.start();
        // The handler is bound to the thread's looper, so the thread must already be started, as
        // done on the line above.
        mHandler = new Handler(handlerThread.getLooper());
    }

    public ResponseResult setAtCommand(String command, int simIndex) {
        ResponseResult result;
        try {
            if (mCommandImpl != null) {
                String response = mCommandImpl.sendATCmd(command, simIndex);
                // Newlines in the command reply become pipes so the reply fits on one line; for
                // example "OK\n" becomes "OK|".
                response = response.replace("\n", "|");
                result = ResponseResult.success(response);
            } else
                result = ResponseResult.error((short) 2, "mCommandImpl is null");
        } catch (RemoteException e) {
            // Remote failures map to error code 13 with the exception message.
            result = ResponseResult.error((short) 13, e.getMessage());
        }
        return result;
    }

    public ResponseResult getAPNList() {
        APNInfoBean originapnInfoBean = new APNInfoBean();
        List<APNInfo> apnInfos = APNManager.getInstance().getCurrentAPNList(BaseApplication.getAppContext().getApplicationContext());
        APNInfo currentApnInfo = APNManager.getInstance().getCurrentAPN(BaseApplication.getAppContext().getApplicationContext());
        APNInfoBean userDefineApn = APNManager.getInstance().getUserDefineAPN();
        // Flags are set only when a current APN is known. Otherwise the list is returned with no
        // entry flagged.
        if (currentApnInfo != null) {
            for (APNInfo info : apnInfos) {
                // The in-use flag is matched by id. The user-defined flag below is matched by the
                // apn string, so several entries can carry that flag.
                if (info.getId().equals(currentApnInfo.getId())) {
                    info.setIsUsed(true);
                }
                if (userDefineApn != null && userDefineApn.getAPNs() != null && userDefineApn.getAPNs().size() != 0) {
                    for (APNInfo userApn : userDefineApn.getAPNs()) {
                        if (info.getApn().equals(userApn.getApn())) {
                            info.setIsUserDefined(true);
                        }
                    }
                }
            }
        } else
            mLogger.info("currentApnInfo is null");
        // The list from getCurrentAPNList is returned with the flags set on its own entries.
        originapnInfoBean.setAPNs(apnInfos);
        return ResponseResult.success(originapnInfoBean);
    }

    public ResponseResult setAPNList(APNInfoBean apnInfoBean) {
        // Null, missing or empty lists are rejected with error code 2 before anything is written.
        if (apnInfoBean == null || apnInfoBean.getAPNs() == null || apnInfoBean.getAPNs().size() == 0)
            return ResponseResult.error((short) 2, "apn list is null");
        // The whole list is written first. Then each entry flagged as used is made current in list
        // order, so when several are flagged the last one's call comes last.
        APNManager.getInstance().updateAPN(BaseApplication.getAppContext().getApplicationContext(), apnInfoBean.getAPNs());
        for (APNInfo info : apnInfoBean.getAPNs()) {
            if (info.getIsUsed())
                APNManager.getInstance().setCurrentAPN(BaseApplication.getAppContext().getApplicationContext(), info.getApn());
        }
        return ResponseResult.success();
    }

    public ResponseResult setAirplane(boolean enable) {
        // Stores 1 or 0 in the global setting, then broadcasts the change with a boolean "state"
        // extra so receivers see the new value.
        Settings.Global.putInt(BaseApplication.getAppContext().getApplicationContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, enable ? 1 : 0);
        // 广播飞行模式信号的改变，让相应的程序可以处理。
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", enable);
        BaseApplication.getAppContext().getApplicationContext().sendBroadcast(intent);
        return ResponseResult.success();
    }

    public ResponseResult getAirplane() {
        // A missing setting reads as 0 and is reported as false. Any non-zero value is reported as
        // true.
        int isAirplaneModeOn = Settings.Global.getInt(BaseApplication.getAppContext().getApplicationContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0);
        return ResponseResult.success(isAirplaneModeOn != 0);
    }

    public ResponseResult setMobileInfo(MobileData mobileData) {
        if (mobileData != null) {
            // Starts as NETWORK_4_G (8). It becomes NETWORK_3_G (6) when a basic config turns 4G
            // off, and it stays 8 when there is no basic config.
            int mobileType = NETWORK_4_G;
            MobileData.BasicConfig basicConfig = mobileData.getBasicConfigs();
            if (basicConfig != null) {
                // Updates mobile data roaming state.
                mTelephonyManager.setDataRoamingEnabled(basicConfig.isDataRoaming());
                // Updates mobile data enabled state.
                mTelephonyManager.setDataEnabled(basicConfig.isMobileData());
                // Updates mobile data network type.
                if (basicConfig.isEnable4G())
                    setPreferredNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
                else {
                    setPreferredNetworkType(NETWORK_4_G);
                    mobileType = NETWORK_3_G;
                }
            }
            // Applied whether or not a basic config was present. A non-AUTO advanced network type
            // repeats the same call with the same value.
            setPreferredNetworkType(mobileType);
            MobileData.Advanced advanced = mobileData.getAdvanced();
            if (advanced != null && !"AUTO".equals(advanced.getNetworkType())) {
                setPreferredNetworkType(mobileType);
            }
            return ResponseResult.success();
        } else
            return ResponseResult.error((short) 2, "mobileData is null");
    }

    /**
     * SDK 35 form of the firmware's TelephonyManager.setPreferredNetworkType(type), for the default
     * subscription.
     */
    private void setPreferredNetworkType(int networkType) {
        mTelephonyManager.setPreferredNetworkType(SubscriptionManager.getDefaultSubscriptionId(), networkType);
    }

    public void getMobileInfo(final ResponseListener listener) {
        // The work runs on the controller's own handler thread, so this method returns at once and
        // the result arrives later through the listener.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final MobileData data = new MobileData();
                    boolean isDataRoaming = mTelephonyManager.isDataRoamingEnabled();
                    boolean isMobileData = mTelephonyManager.getDataEnabled();
                    // 4G is reported as enabled when the bitmask of the current network type
                    // overlaps the 4G class mask.
                    boolean isEnable4G = (TelephonyManager.getBitMaskForNetworkType(mTelephonyManager.getNetworkType())
                            & TelephonyManager.NETWORK_CLASS_BITMASK_4G) != 0;

                    final MobileData.BasicConfig basicConfig = new MobileData.BasicConfig(isMobileData, isDataRoaming, isEnable4G);
                    // APN
                    String networkType = mTelephonyManager.getSimOperatorName();

                    MobileData.APN apn = new MobileData.APN(networkType);
                    MobileData.Advanced advanced = new MobileData.Advanced("AUTO", null);
                    advanced.setAPN(apn);
                    data.setAdvanced(advanced);
                    data.setBasicConfigs(basicConfig);
                    // 信号强度
                    mTelephonyManager.listen(new PhoneStateListener() {
                        @Override
                        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                            super.onSignalStrengthsChanged(signalStrength);
                            int level = NetworkUtil.getLevel(signalStrength);
                            // The level is written into the MobileData built above just before it
                            // is sent. The answer therefore comes from this callback, not from the
                            // end of run().
                            data.getBasicConfigs().setLevel(level);
                            listener.response(ResponseResult.success(data));
                            // 只使用一次，然后停止监听
                            mTelephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
                        }
                    }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

                } catch (Exception e) {
                    // Any exception while building the snapshot or registering the listener is
                    // answered with error code 13.
                    listener.response(ResponseResult.error((short) 13, e.getMessage()));
                }
            }
        });
    }
}
