/*
 * Exposes Wi-Fi station control, including scanning, connecting, disconnecting, forgetting saved
 * networks, enabling the station, reporting and listeners, by forwarding each call to a
 * WifiStationImpl. Every method except init first asks the shared ConfigurationManager.INSTANCE
 * whether T1, T2 or TKS_O3 is unsupported, and throws NovaUnsupportedException before impl is
 * touched if so. The exclusion list here has three entries, one more than in the GPS, mobile and
 * soft SIM proxies. init must be called before anything else, because configApi and impl are null
 * until it runs.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaException;
import nova.android.exceptioncomponent.NovaInvalidParamsException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;
import nova.android.netmangerservice.external.api.IWifiStationApi;
import nova.android.netmangerservice.external.api.IWifiStationListener;
import nova.android.netmangerservice.external.api.WifiConnectListener;
import nova.android.netmangerservice.external.bean.wifistation.WifiBaseInfo;
import nova.android.netmangerservice.external.bean.wifistation.WifiConnectionBean;
import nova.android.netmangerservice.external.bean.wifistation.WifiListBean;
import nova.android.netmangerservice.internal.impl.WifiStationImpl;

public class WifiStationImplProxy implements IWifiStationApi {

    /**
     * Refers to ConfigurationManager.INSTANCE, shared with the other proxies, so a change in
     * device configuration affects all of them at once.
     */
    private ConfigurationManager configApi;
    private WifiStationImpl impl;

    @Override
    public void registerBroadcast() throws NovaUnsupportedException {
        // The same three-type check opens each of the fifteen forwarding methods; a method added
        // without it would run on the excluded devices.
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2, DeviceType.TKS_O3)) {
            throw new NovaUnsupportedException();
        }
        impl.registerBroadcast();
    }

    @Override
    public void setChannelTag(String channelTag) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2, DeviceType.TKS_O3)) {
            throw new NovaUnsupportedException();
        }
        impl.setChannelTag(channelTag);
    }

    @Override
    public int getStationState() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2, DeviceType.TKS_O3)) {
            throw new NovaUnsupportedException();
        }
        return impl.getStationState();
    }

    @Override
    public boolean setStationState(int stationStat) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2, DeviceType.TKS_O3)) {
            throw new NovaUnsupportedException();
        }
        return impl.setStationState(stationStat);
    }

    @Override
    public WifiListBean getWifiList() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2, DeviceType.TKS_O3)) {
            throw new NovaUnsupportedException();
        }
        return impl.getWifiList();
    }

    @Override
    public void connect(WifiConnectionBean connectBean) throws NovaInvalidParamsException, NovaException, NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2, DeviceType.TKS_O3)) {
            throw new NovaUnsupportedException();
        }
        impl.connect(connectBean);
    }

    @Override
    public void connectWifi(WifiBaseInfo info) throws NovaInvalidParamsException, NovaException, NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2, DeviceType.TKS_O3)) {
            throw new NovaUnsupportedException();
        }
        impl.connectWifi(info);
    }

    @Override
    public void disconnect(WifiConnectionBean connectBean) throws NovaInvalidParamsException, NovaException, NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2, DeviceType.TKS_O3)) {
            throw new NovaUnsupportedException();
        }
        impl.disconnect(connectBean);
    }

    @Override
    public void forgetPassword(WifiConnectionBean connectBean) throws NovaInvalidParamsException, NovaException, NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2, DeviceType.TKS_O3)) {
            throw new NovaUnsupportedException();
        }
        impl.forgetPassword(connectBean);
    }

    @Override
    public boolean isStationEnable() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2, DeviceType.TKS_O3)) {
            throw new NovaUnsupportedException();
        }
        return impl.isStationEnable();
    }

    @Override
    public void setStationEnable(boolean enable) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2, DeviceType.TKS_O3)) {
            throw new NovaUnsupportedException();
        }
        impl.setStationEnable(enable);
    }

    @Override
    public void setAutoReportEnable(boolean enable) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2, DeviceType.TKS_O3)) {
            throw new NovaUnsupportedException();
        }
        impl.setAutoReportEnable(enable);
    }

    @Override
    public void setWifiConnectedListener(WifiConnectListener listener) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2, DeviceType.TKS_O3)) {
            throw new NovaUnsupportedException();
        }
        impl.setWifiConnectedListener(listener);
    }

    @Override
    public void addWifiListener(IWifiStationListener listener) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2, DeviceType.TKS_O3)) {
            throw new NovaUnsupportedException();
        }
        impl.addWifiListener(listener);
    }

    @Override
    public void removeWifiListener(IWifiStationListener listener) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2, DeviceType.TKS_O3)) {
            throw new NovaUnsupportedException();
        }
        impl.removeWifiListener(listener);
    }

    @Override
    public void init(Context context) {
        configApi = ConfigurationManager.INSTANCE;
        // Each init creates and initialises a new WifiStationImpl, so listeners added before a
        // second init are no longer reachable through this proxy.
        impl = new WifiStationImpl();
        impl.init(context);
    }
}
