/*
 * Exposes soft SIM device key, SIM mode and service status by forwarding each call to a
 * SoftSimImpl. Every method except init first asks the shared ConfigurationManager.INSTANCE
 * whether T1 or T2 is unsupported and throws NovaUnsupportedException if so, before impl is
 * touched. init must run first because configApi and impl stay null until it does.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;
import nova.android.netmangerservice.external.api.ISoftSimApi;
import nova.android.netmangerservice.external.bean.mobile.SoftDeviceKeyBean;
import nova.android.netmangerservice.external.bean.mobile.SoftSimModuleBean;
import nova.android.netmangerservice.internal.impl.SoftSimImpl;

public class SoftSimImplProxy implements ISoftSimApi {

    private ConfigurationManager configApi;
    private SoftSimImpl impl;

    @Override
    public SoftDeviceKeyBean getDeviceKey() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.getDeviceKey();
    }

    @Override
    public void setDeviceKey(String key) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        impl.setDeviceKey(key);
    }

    @Override
    public int getSimMode() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.getSimMode();
    }

    @Override
    public boolean switchSimMode(int type) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.switchSimMode(type);
    }

    @Override
    public SoftSimModuleBean getSoftSimModule() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.getSoftSimModule();
    }

    @Override
    public boolean initRedTeaDeviceKey() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.initRedTeaDeviceKey();
    }

    @Override
    public int serviceEnableStatus() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.serviceEnableStatus();
    }

    @Override
    public void init(Context context) {
        configApi = ConfigurationManager.INSTANCE;
        // A new SoftSimImpl is built and initialised on every init call, so calling init twice
        // discards the first instance.
        impl = new SoftSimImpl();
        impl.init(context);
    }
}
