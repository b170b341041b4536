/*
 * Drives legacy VPN connections through the system IVpnManager binder, which is fetched once at
 * construction. connectVpn builds a VpnProfile from the caller's fields and starts it. It then
 * polls the legacy VPN state every second on ScheduleTimerExecutor until the state reaches 3, an
 * exception occurs, or the timeout passes; each outcome cancels the task and answers the listener.
 * disconnectVpn and getVpn are synchronous. disconnectVpn makes the same prepareVpn call used to
 * reset a running connection, and getVpn reports whether the state equals 3.
 */
package nova.priv.terminal.syssetting.controllers;

import android.content.Context;
import android.net.IVpnManager;
import android.os.ServiceManager;
import android.os.UserHandle;
import android.security.KeyStoreAuthorization;

import com.android.internal.net.LegacyVpnInfo;
import com.android.internal.net.VpnProfile;

import java.util.concurrent.TimeUnit;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.threadpoolcomponent.ScheduleTimerExecutor;
import nova.android.toolscomponent.NetworkUtil;

public class SysSettingVpnController {
    private final IVpnManager mService;
    private final static String DEFUALT_PIN = "123456";
    /**
     * The start time and the poll task are instance fields read inside the poll, so a second
     * connectVpn call replaces both.
     */
    private long currentMillis;
    private static final int VPN_CONNECT_TIME_OUT = 10000;
    private static final long VPN_CHECK_PERIOD = 1000l;
    private ScheduleTimerExecutor.AbstractFutureTask task;
    private IBaseLogger logger = LoggerManager.getRunningLogger("SysSettingVpnController");

    public SysSettingVpnController() {
        mService = IVpnManager.Stub.asInterface(ServiceManager.getService(Context.VPN_MANAGEMENT_SERVICE));
    }

    public void connectVpn(String key, int type, String server, String userName, String password, String ipsecSecret, long timeout, ResponseListener listener) {
        try {
            LegacyVpnInfo nowLegacyVpnInfo = mService.getLegacyVpnInfo(UserHandle.myUserId());
            if (nowLegacyVpnInfo != null) {
                // A legacy VPN already in state 3 is reset with the same prepareVpn call that
                // disconnectVpn uses before the new profile starts. Any failure here ends the call
                // with an error response.
                if (nowLegacyVpnInfo.state == 3) {
                    mService.prepareVpn("[Legacy VPN]", "[Legacy VPN]", UserHandle.myUserId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.response(ResponseResult.error(e.getMessage()));
            return;
        }

        // The key is used both to build the profile and as its name.
        VpnProfile profile = new VpnProfile(key);
        profile.name = key;
        profile.type = type;
        profile.server = server;
        profile.username = userName;
        profile.password = password;
        profile.ipsecSecret = ipsecSecret;

        try {
            // The keystore is unlocked for the current user before the profile is started. An
            // exception from either call is reported as an error, and connectVpn stops before any
            // polling.
            KeyStoreAuthorization.getInstance().onDeviceUnlocked(UserHandle.myUserId(), DEFUALT_PIN.getBytes());
            mService.startLegacyVpn(profile);
        } catch (Exception e) {
            e.printStackTrace();
            listener.response(ResponseResult.error(e.getMessage()));
            return;
        }
        currentMillis = System.currentTimeMillis();
        // A timeout of zero or less falls back to 10000 ms. For example, timeout 0 gives 10000, so
        // the first check made after more than ten seconds without state 3 ends with error code 4.
        long vpnTimeOut = timeout > 0 ? timeout : VPN_CONNECT_TIME_OUT;
        task = new ScheduleTimerExecutor.AbstractFutureTask() {
            @Override
            public void execute() {
                try {
                    LegacyVpnInfo legacyVpnInfo = mService.getLegacyVpnInfo(UserHandle.myUserId());
                    // Success is checked before the timeout, so a connection seen on the same tick
                    // as the deadline still succeeds and returns the VPN address.
                    if (legacyVpnInfo != null && legacyVpnInfo.state == 3) {
                        // The task is cancelled and cleared before the response, so later ticks do
                        // not answer the listener again.
                        ScheduleTimerExecutor.cancelTask(task);
                        task = null;
                        String vpnIp = NetworkUtil.getVpnIpAddress();
                        logger.info("vpnIp: {}", vpnIp);
                        listener.response(ResponseResult.success(vpnIp));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ScheduleTimerExecutor.cancelTask(task);
                    task = null;
                    listener.response(ResponseResult.error(e.getMessage()));
                    return;
                }
                if (System.currentTimeMillis() - currentMillis > vpnTimeOut) {
                    ScheduleTimerExecutor.cancelTask(task);
                    task = null;
                    listener.response(ResponseResult.error((short) 4, "out of time"));
                    return;
                }
            }
        };
        ScheduleTimerExecutor.scheduleWithFixedDelay(task, VPN_CHECK_PERIOD, VPN_CHECK_PERIOD, TimeUnit.MILLISECONDS);
    }

    public ResponseResult disconnectVpn() {
        try {
            // Returns success as soon as the call does not throw. It does not wait for the state
            // to change.
            mService.prepareVpn("[Legacy VPN]", "[Legacy VPN]", UserHandle.myUserId());
        } catch (Exception e) {
            e.printStackTrace();
            return ResponseResult.error(e.getMessage());
        }
        return ResponseResult.success();
    }

    public ResponseResult getVpn() {
        try {
            LegacyVpnInfo nowLegacyVpnInfo = mService.getLegacyVpnInfo(UserHandle.myUserId());
            // A null info counts as not connected; only state 3 reports true.
            return ResponseResult.success(nowLegacyVpnInfo != null ? nowLegacyVpnInfo.state == 3 : false);
        } catch (Exception e) {
            e.printStackTrace();
            return ResponseResult.error(e.getMessage());
        }
    }

}
