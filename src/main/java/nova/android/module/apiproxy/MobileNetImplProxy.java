/*
 * Exposes APN, airplane mode and mobile data settings by forwarding each call to a MobileNetImpl.
 * Every method except init first asks the shared ConfigurationManager.INSTANCE whether T1 or T2 is
 * unsupported and throws NovaUnsupportedException if so. init must be called first, since
 * configApi and impl are null until it runs. Two setters are overloaded across bean types from
 * different packages.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaTimeoutException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;
import nova.android.netmangerservice.external.api.IMobileNetApi;
import nova.android.netmangerservice.external.bean.mobile.APNInfoBean;
import nova.android.netmangerservice.external.bean.mobile.MobileData;
import nova.android.netmangerservice.internal.impl.MobileNetImpl;
import nova.system.sdk.inter.framework.external.bean.MobileNetworkBean;

public class MobileNetImplProxy implements IMobileNetApi {

    private ConfigurationManager configApi;
    private MobileNetImpl impl;

    @Override
    public APNInfoBean getApnInfo() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.getApnInfo();
    }

    @Override
    public void setApnInfo(APNInfoBean apnInfo) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        impl.setApnInfo(apnInfo);
    }

    @Override
    public boolean setApnInfo(nova.system.sdk.inter.framework.external.bean.APNInfoBean apnInfo) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.setApnInfo(apnInfo);
    }

    @Override
    public boolean setAirplaneMode(boolean enabled) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.setAirplaneMode(enabled);
    }

    @Override
    public boolean getAirplaneMode() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.getAirplaneMode();
    }

    @Override
    public MobileData getMobileInfo() throws NovaTimeoutException, NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.getMobileInfo();
    }

    @Override
    public void setMobileInfo(MobileData info) throws NovaTimeoutException, NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        impl.setMobileInfo(info);
    }

    @Override
    public void setMobileInfo(MobileNetworkBean info) throws NovaTimeoutException, NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        impl.setMobileInfo(info);
    }

    @Override
    public void init(Context context) {
        configApi = ConfigurationManager.INSTANCE;
        // Each init makes a new MobileNetImpl and initialises it with the context, replacing any
        // earlier instance.
        impl = new MobileNetImpl();
        impl.init(context);
    }
}
