/*
 * Exposes ADB and OTG control by forwarding each call to an AdbServiceImpl, after asking the
 * shared ConfigurationManager.INSTANCE whether the device is excluded. init must run before any
 * other method because it is the only place that sets configApi and impl; until then both are null
 * and every call throws a NullPointerException. Only the three state-changing calls are gated, on
 * T1_4G and T2_4G.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import nova.android.advanceservice.external.api.AdbServiceApi;
import nova.android.advanceservice.internal.impl.AdbServiceImpl;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;

public class AdbServiceImplProxy implements AdbServiceApi {

    private ConfigurationManager configApi;
    private AdbServiceImpl impl;

    @Override
    public boolean setOTGMode(int type) throws NovaException, NovaUnsupportedException {
        // The check runs before impl is touched, so a rejected call throws
        // NovaUnsupportedException and never reaches the implementation.
        if (configApi.isDeviceUnsupported(DeviceType.T1_4G, DeviceType.T2_4G)) {
            throw new NovaUnsupportedException();
        }
        return impl.setOTGMode(type);
    }

    @Override
    public int getOTGMode() throws NovaException {
        // This read has no device check and goes straight to the implementation.
        return impl.getOTGMode();
    }

    @Override
    public boolean openADB() throws NovaException, NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1_4G, DeviceType.T2_4G)) {
            throw new NovaUnsupportedException();
        }
        return impl.openADB();
    }

    @Override
    public boolean closeADB() throws NovaException, NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1_4G, DeviceType.T2_4G)) {
            throw new NovaUnsupportedException();
        }
        return impl.closeADB();
    }

    @Override
    public boolean isADBEnable() throws NovaException {
        return impl.isADBEnable();
    }

    @Override
    public void init(Context context) {
        configApi = ConfigurationManager.INSTANCE;
        impl = new AdbServiceImpl();
        impl.init(context);
    }
}
