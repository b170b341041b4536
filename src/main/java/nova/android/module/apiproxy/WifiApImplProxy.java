/*
 * Exposes Wi-Fi hotspot account, state, wall and power mode settings, plus the station/AP switch,
 * by forwarding each call to a WifiApImpl. Only the three switch-related methods check the shared
 * ConfigurationManager.INSTANCE, and they use an allow-list of seven device types rather than the
 * exclusion lists used elsewhere. Every other method goes straight to impl. init must run first,
 * since configApi and impl are null until it does, and any call before then throws a
 * NullPointerException.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaException;
import nova.android.exceptioncomponent.NovaInvalidParamsException;
import nova.android.exceptioncomponent.NovaTimeoutException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;
import nova.android.netmangerservice.external.api.IWifiApApi;
import nova.android.netmangerservice.external.bean.wifiap.ApAccountBean;
import nova.android.netmangerservice.external.bean.wifiap.WifiSwitchBean;
import nova.android.netmangerservice.internal.impl.WifiApImpl;

public class WifiApImplProxy implements IWifiApApi {

    private ConfigurationManager configApi;
    private WifiApImpl impl;

    @Override
    public ApAccountBean getApAccount() {
        return impl.getApAccount();
    }

    @Override
    public void setApAccount(ApAccountBean apAccountBean) throws NovaInvalidParamsException {
        impl.setApAccount(apAccountBean);
    }

    @Override
    public boolean getApState() throws NovaTimeoutException {
        return impl.getApState();
    }

    @Override
    public void setApState(boolean enable, boolean isDefaultConfig) throws NovaTimeoutException {
        impl.setApState(enable,isDefaultConfig);
    }

    @Override
    public boolean isApEnable() {
        return impl.isApEnable();
    }

    @Override
    public void wifiStationApSwitch(WifiSwitchBean wifiSwitchBean) throws NovaException, NovaUnsupportedException {
        // Here the logic is inverted from the other proxies: the call is forwarded only when
        // isDeviceSupported returns true for these seven types, and the else branch throws
        // NovaUnsupportedException.
        if (configApi.isDeviceSupported(DeviceType.TC300, DeviceType.TCC60, DeviceType.T4, DeviceType.T4A,
                DeviceType.T1_4G, DeviceType.T2_4G, DeviceType.TCC70)) {
            impl.wifiStationApSwitch(wifiSwitchBean);
        } else {
            throw new NovaUnsupportedException();
        }
    }

    @Override
    public void wifiStationApSwitch(WifiSwitchBean wifiSwitchBean, String channelTag) throws NovaException, NovaUnsupportedException {
        if (configApi.isDeviceSupported(DeviceType.TC300, DeviceType.TCC60, DeviceType.T4, DeviceType.T4A,
                DeviceType.T1_4G, DeviceType.T2_4G, DeviceType.TCC70)) {
            impl.wifiStationApSwitch(wifiSwitchBean, channelTag);
        } else {
            throw new NovaUnsupportedException();
        }
    }

    @Override
    public boolean setApWallStatus(boolean enable) {
        return impl.setApWallStatus(enable);
    }

    @Override
    public boolean getApWallStatus() {
        return impl.getApWallStatus();
    }

    @Override
    public boolean setApPowerMode(int mode) {
        return impl.setApPowerMode(mode);
    }

    @Override
    public int getApPowerMode() {
        return impl.getApPowerMode();
    }

    @Override
    public int getWifiApSwitchState() throws NovaUnsupportedException {
        // The same seven-type allow-list guards this read, so it fails with
        // NovaUnsupportedException on exactly the devices where the switch itself is refused.
        if (configApi.isDeviceSupported(DeviceType.TC300, DeviceType.TCC60, DeviceType.T4, DeviceType.T4A,
                DeviceType.T1_4G, DeviceType.T2_4G, DeviceType.TCC70)) {
            return impl.getWifiApSwitchState();
        } else {
            throw new NovaUnsupportedException();
        }
    }

    @Override
    public void init(Context context) {
        configApi = ConfigurationManager.INSTANCE;
        // Each init builds and initialises a fresh WifiApImpl, replacing any earlier instance.
        impl = new WifiApImpl();
        impl.init(context);
    }
}
