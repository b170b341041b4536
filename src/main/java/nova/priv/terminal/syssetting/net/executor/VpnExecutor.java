/*
 * Drives the legacy VPN service for request type 34: action 6 connects with settings from the JSON
 * body, action 7 disconnects, and action 5 reports whether a VPN is connected. Connecting is
 * asynchronous. openVpn starts the profile, then checkForConnectResult schedules a task on a
 * shared SoftTimer that polls the state every 500 ms until it is connected or 10 seconds pass, and
 * only then is the request answered. mTimerTask marks a connect in progress, and the polling task
 * clears it when it finishes.
 */
package nova.priv.terminal.syssetting.net.executor;

import android.content.Context;
import android.net.IVpnManager;
import android.os.ServiceManager;
import android.os.UserHandle;
import android.security.KeyStoreAuthorization;

import com.android.internal.net.LegacyVpnInfo;
import com.android.internal.net.VpnProfile;

import nova.android.commonlibrary.bean.BooleanBean;
import nova.android.commonlibrary.bean.ResultBean;
import novj.platform.vxkit.common.bean.vpn.VpnInfo;
import novj.publ.logger.ErrorLogger;
import nova.android.toolscomponent.NetworkUtil;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.net.svolley.executor.ExecutorContext;
import novj.publ.net.svolley.executor.StringRequestExecutorAsync;
import novj.publ.os.SoftTimer;
import nova.android.toolscomponent.JsonUtil;

public class VpnExecutor extends StringRequestExecutorAsync {

    /**
     * Binder proxy for the VPN management service, fetched once when the executor is created and
     * used by every action.
     */
    private final IVpnManager mService = IVpnManager.Stub.asInterface(ServiceManager.getService(Context.VPN_MANAGEMENT_SERVICE));
    private SoftTimer.SoftTimerTask mTimerTask;
    private SoftTimer mTimer;
    /**
     * Start of the current connect attempt, read by the polling task on each tick.
     */
    private long currentMillis;

    public VpnExecutor(int ver) {
        super(ver);
    }


    @Override
    protected void onStringReceived(final ExecutorContext context, String jsonString) {
        byte type = getType(context);
        byte action = getAction(context);
        switch (type) {
            case 34:
                if (action == 6) {
                    openVpn(context, jsonString);
                } else if (action == 7) {
                    closeVpn(context);
                } else if (action == 5) {
                    getVpnState(context);
                }
                break;
        }
    }

    private void openVpn(final ExecutorContext context, String jsonString) {
        // An earlier connect still waiting for its answer makes this request fail at once with
        // error 23 and code 4, before any existing connection is touched.
        if (mTimerTask != null && !mTimerTask.isCanceled()) {
            this.responseError(context, JsonUtil.toJsonStringByGson(new ErrorDetail(23, "previous connect request is still running")), (short) 4);
            return;
        }

        try {
            LegacyVpnInfo legacyVpnInfo;
            legacyVpnInfo = mService.getLegacyVpnInfo(UserHandle.myUserId());
            // 检查连接状态,如果状态为已经连接那么先断开连接然后再重新连接
            if (legacyVpnInfo != null && legacyVpnInfo.state == LegacyVpnInfo.STATE_CONNECTED) {
                // 断开Vpn连接
                mService.prepareVpn("[Legacy VPN]", "[Legacy VPN]", UserHandle.myUserId());
            }
        } catch (Exception e) {
            // A failure to read or reset the current state is only logged; the new connection is
            // still attempted.
            ErrorLogger.e(e);
        }

        // Vpn连接
        if (mTimer == null){
            // The timer is created and started on the first connect and kept for later ones.
            mTimer = new SoftTimer(100);
            mTimer.start();
        }
        VpnInfo vpnInfo = JsonUtil.fromJson(jsonString, VpnInfo.class);
        // A body that parses to null is answered with error 16.
        if (vpnInfo != null) {
            VpnProfile vpnProfile = new VpnProfile(vpnInfo.getName());
            vpnProfile.name = vpnInfo.getName();
            vpnProfile.type = vpnInfo.getProtocolType();
            vpnProfile.server = vpnInfo.getAddress();
            vpnProfile.username = vpnInfo.getUsername();
            vpnProfile.password = vpnInfo.getPassword();
            vpnProfile.ipsecSecret = vpnInfo.getSharedSecretKey();
            try {
                KeyStoreAuthorization.getInstance().onDeviceUnlocked(UserHandle.myUserId(), "123456".getBytes());
                mService.startLegacyVpn(vpnProfile);
                // Only starts polling; the answer is sent later from the timer task.
                checkForConnectResult(context);
            } catch (Exception e) {
                ErrorLogger.e(e);
                // If the keystore unlock or startLegacyVpn throws, the request gets error 1 with
                // the exception message and no poll is scheduled.
                this.responseError(context, JsonUtil.toJsonStringByGson(new ErrorDetail(1, e.getMessage())), (short) 1);
            }
        }else{
            this.responseError(context, JsonUtil.toJsonStringByGson(new ErrorDetail(16, "json is null")), (short) 16);
        }
    }

    private void checkForConnectResult(final ExecutorContext context){
        // Start of the ten second timeout window.
        currentMillis = System.currentTimeMillis();
        if (mTimerTask != null) {
            if(!mTimerTask.isCanceled()) {
                // While a poll is live, a new request is answered with an error.
                this.responseError(context, JsonUtil.toJsonStringByGson(new ErrorDetail(23, "previous connect request is still running")), (short) 4);
                return;
            }
            mTimerTask = null;
        }
        mTimerTask = new SoftTimer.SoftTimerTask() {
            @Override
            public void run() {
                try {
                    LegacyVpnInfo legacyVpnInfo = mService.getLegacyVpnInfo(UserHandle.myUserId());
                    if (legacyVpnInfo != null && legacyVpnInfo.state == LegacyVpnInfo.STATE_CONNECTED) {
                        // Cancels and clears the task before answering so the next connect request
                        // passes the in-progress check.
                        mTimerTask.cancel();
                        String vpnIp = NetworkUtil.getVpnIpAddress();
                        VpnExecutor.this.responseSuccess(context, JsonUtil.toJsonStringByGson(new ResultBean<>(vpnIp)), (short) 0);
                        mTimerTask = null;
                        return;
                    }
                } catch (Exception e) {
                    ErrorLogger.e(e);
                }
                // Checked on every tick that saw no connection, including ticks where the query
                // threw. With a 500 ms first delay and 500 ms period, about 20 polls run before
                // the 10 second limit ends the attempt with error 4.
                if((System.currentTimeMillis() - currentMillis) > 10000){
                    mTimerTask.cancel();
                    VpnExecutor.this.responseError(context, JsonUtil.toJsonStringByGson(new ErrorDetail(4, "vpn connect time out")), (short) 4);
                    mTimerTask = null;
                }

            }
        };
        mTimer.schedule(mTimerTask, 500, 500);
    }

    private void closeVpn(final ExecutorContext context) {
        try {
            // Uses the same legacy VPN call that openVpn uses to drop an existing connection, and
            // answers true with code 0 unless it throws.
            mService.prepareVpn("[Legacy VPN]", "[Legacy VPN]", UserHandle.myUserId());
            this.responseSuccess(context, JsonUtil.toJsonStringByGson(new BooleanBean(true)), (short) 0);
        } catch (Exception e) {
            ErrorLogger.e(e);
            this.responseError(context, JsonUtil.toJsonStringByGson(new ErrorDetail(1, e.getMessage())), (short) 1);
        }
    }

    private void getVpnState(final ExecutorContext context) {
        try {
            LegacyVpnInfo legacyVpnInfo = mService.getLegacyVpnInfo(UserHandle.myUserId());
            short action = 0;
            // Response code is 1 only when state info exists and is not connected. With no info at
            // all the code stays 0 while the body still reports false.
            if (legacyVpnInfo != null && legacyVpnInfo.state != LegacyVpnInfo.STATE_CONNECTED) {
                action = 1;
            }
            this.responseSuccess(context, JsonUtil.toJsonStringByGson(new BooleanBean(legacyVpnInfo != null && legacyVpnInfo.state == LegacyVpnInfo.STATE_CONNECTED)), action);
        } catch (Exception e) {
            this.responseError(context, JsonUtil.toJsonStringByGson(new ErrorDetail(1, e.getMessage())), (short) 1);
        }
    }

    @Override
    public short getWhat() {
        return 80;
    }
}
