/*
 * Bridges ethernet requests to the EthernetManager singleton. A broadcast receiver registered at
 * construction pushes every ethernet state change into the manager, and the public methods read or
 * write the interface's DHCP or static addressing through it. Writes answer the caller first, wait
 * one second, and then apply each EthernetInfo. Reads ask the manager to load the info for the
 * current assignment mode, then copy its getters into a one-element list.
 */
package nova.priv.terminal.syssetting.controllers;

import android.content.Context;
import android.content.Intent;
import android.net.IpConfiguration;

import java.util.ArrayList;
import java.util.List;

import nova.android.broadcastcomponent.receiver.BaseBroadcastReceiver;
import nova.android.broadcastcomponent.receiver.ReceiverListener;
import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.netmangerservice.external.bean.ethernet.EthernetInfo;
import nova.android.toolscomponent.StringUtil;
import nova.priv.terminal.syssetting.util.EthernetManager;

public class SysSettingEthernetController {
    private IBaseLogger mLogger = LoggerManager.getRunningLogger("SysSettingEthernetController");
    /**
     * The action checked in onReceive and the only action EthernetNetStateReceiver registers for.
     */
    private static final String ETHERNET_STATE_CHANGED_ACTION = "android.net.ethernet.ETHERNET_STATE_CHANGED";
    private static final String EXTRA_ETHERNET_STATE = "ethernet_state";
    private EthernetNetStateReceiver mEthernetChangeReceiver;
    private EthernetManager ethernetManager = EthernetManager.getInstance();
    /**
     * Values for the switch in saveEthernetInfo: isDhcp() true maps to TYPE_DHCP, and anything
     * else maps to TYPE_STATIC.
     */
    public final static int TYPE_DHCP = 0;
    public final static int TYPE_STATIC = 1;

    public SysSettingEthernetController() {
        // A failure while creating or registering the receiver is only logged. The controller is
        // still built, but state changes then never reach the manager.
        try {
            mEthernetChangeReceiver = new EthernetNetStateReceiver();
            mEthernetChangeReceiver.registerReceiver(new ReceiverListener() {
                public void onReceive(Context context, Intent intent) {
                    if (ETHERNET_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                        // A missing extra reads as 0, which takes the same path as an explicit
                        // state 0 and clears the stored ethernet info.
                        int state = intent.getIntExtra(EXTRA_ETHERNET_STATE, 0);
                        mLogger.debug("EthernetNetStateReceiver: state = {}", state);
                        ethernetManager.setEthernetState(state);
                        if (state == 0)
                            ethernetManager.clearEthernetInfo();
                    }
                }
            });
        } catch (Exception e) {
            mLogger.error("SysSettingEthernetController: {}", e);
        }
    }

    public void setEthernetInfo(ResponseListener listener, List<EthernetInfo> datas) {
        // A null or empty list gets error code 2, and nothing is changed.
        if (datas == null || datas.size() == 0) {
            listener.response(ResponseResult.error((short) 2, "ethernet list is empty"));
            return;
        } else {
            // Success is reported before any configuration is applied, so the caller's result does
            // not reflect what the later save calls do.
            listener.response(ResponseResult.success());
        }
        try {
            // Blocks the calling thread for one second before applying anything. An interrupt is
            // printed and the loop below still runs.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Entries are applied in list order, each one as its own DHCP or static call, so with
        // several entries the last one's call comes last.
        for (EthernetInfo ethernetInfo : datas) {
            int type = ethernetInfo.isDhcp() ? TYPE_DHCP : TYPE_STATIC;
            saveEthernetInfo(
                    type,
                    ethernetInfo.getIp(),
                    ethernetInfo.getMask(),
                    ethernetInfo.getGateWay(),
                    ethernetInfo.getDns()
            );
        }
    }

    public ResponseResult getEthernetInfo() {
        // The assignment mode decides which loader fills the manager before its getters are read.
        // Any value other than DHCP, including null, takes the static path.
        IpConfiguration.IpAssignment assignment = ethernetManager.getIpAssignmentInfo();
        boolean dhcp = false;
        if (assignment == IpConfiguration.IpAssignment.DHCP) {
            ethernetManager.getEthInfoFromDhcp();
            dhcp = true;
        } else
            ethernetManager.getEthInfoFromStaticIp();
        EthernetInfo ethernetInfo = new EthernetInfo(
                dhcp,
                ethernetManager.getIp(),
                ethernetManager.getMask(),
                ethernetManager.getGateway(),
                ethernetManager.getDnsList()
        );
        List<EthernetInfo> list = new ArrayList<>();
        list.add(ethernetInfo);
        return ResponseResult.success(list);
    }

    public ResponseResult setEthernetEnable(boolean enable) {
        ethernetManager.setEthernetEnable(enable);
        return ResponseResult.success();
    }

    private void saveEthernetInfo(int type, String ip, String mask,
                                  String gate, String[] dns) {
        switch (type) {
            case TYPE_DHCP:
                ethernetManager.setDHCPConfiguration();
                break;
            case TYPE_STATIC:
                // Static settings are applied only when ip, mask and gateway are all non-empty.
                // dns is passed through without a check, and an incomplete entry is skipped
                // silently.
                if (!StringUtil.isEmpty(ip) && !StringUtil.isEmpty(mask) && !StringUtil.isEmpty(gate))
                    ethernetManager.setStaticIpConfiguration(ip, mask, gate, dns);
                break;
            // Not reached from setEthernetInfo, which only produces the two known types.
            default:
                mLogger.error("unknown option: {}", type);
                break;
        }
    }

    static class EthernetNetStateReceiver extends BaseBroadcastReceiver {

        public EthernetNetStateReceiver() {
            // Binds the receiver to the application context under the name "ethernet", so creating
            // a controller needs BaseApplication to be set up.
            super(BaseApplication.getAppContext().getApplicationContext(), "ethernet");
        }

        @Override
        public List<String> getAction() {
            List<String> actions = new ArrayList<>();
            actions.add(ETHERNET_STATE_CHANGED_ACTION);
            return actions;
        }
    }
}
