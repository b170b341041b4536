/*
 * Exposes GPS enable state and GPS time listeners by forwarding each call to a GpsReadImpl. Every
 * method except init first asks the shared ConfigurationManager.INSTANCE whether T1 or T2 is
 * unsupported and throws NovaUnsupportedException if it is. init must be called first, since it is
 * the only place that assigns configApi and impl.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaTimeoutException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.mobilecomponent.external.api.GpsApi;
import nova.android.mobilecomponent.external.contract.GpsTimeListener;
import nova.android.mobilecomponent.internal.impl.GpsReadImpl;
import nova.android.moduleannotation.DeviceType;

public class GpsReadImplProxy implements GpsApi {

    private ConfigurationManager configApi;
    private GpsReadImpl impl;

    @Override
    public boolean isEnable() throws NovaTimeoutException, NovaUnsupportedException {
        // The gate comes before the delegate call, so on a rejected device the implementation is
        // never reached.
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.isEnable();
    }

    @Override
    public boolean setEnable(boolean enable) throws NovaTimeoutException, NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.setEnable(enable);
    }

    @Override
    public boolean addGpsTimeListener(GpsTimeListener gpsTimeListener) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.addGpsTimeListener(gpsTimeListener);
    }

    @Override
    public boolean removeGpsTimeListener(GpsTimeListener gpsTimeListener) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.removeGpsTimeListener(gpsTimeListener);
    }

    @Override
    public void init(Context context) {
        // Each call to init builds a fresh GpsReadImpl and initialises it with the given context,
        // so calling init again replaces the earlier instance and its listeners are no longer
        // reachable through this proxy.
        configApi = ConfigurationManager.INSTANCE;
        impl = new GpsReadImpl();
        impl.init(context);
    }
}
