/*
 * Puts a device check in front of the GPS handler: on T1 or T2 every call throws
 * NovaUnsupportedException. On other devices, the enable-state and GPS time-listener calls go to a
 * GpsHandler created in init. init must run first, since both fields are null until it does.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaTimeoutException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.mobilecomponent.external.api.GpsHandlerApi;
import nova.android.mobilecomponent.external.contract.GpsTimeListener;
import nova.android.mobilecomponent.internal.impl.GpsHandler;
import nova.android.moduleannotation.DeviceType;

public class GpsHandlerProxy implements GpsHandlerApi {
    private ConfigurationManager configApi;
    private GpsHandler impl;

    @Override // nova.android.mobilecomponent.external.api.GpsHandlerApi
    public boolean isEnable() throws NovaTimeoutException, NovaUnsupportedException {
        // The excluded devices here, T1 and T2, differ from the other proxies' lists; changing
        // them means editing all four methods alike.
        if (this.configApi.isDeviceMatch(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return this.impl.isEnable();
    }

    @Override // nova.android.mobilecomponent.external.api.GpsHandlerApi
    public boolean setEnable(boolean enable) throws NovaTimeoutException, NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return this.impl.setEnable(enable);
    }

    @Override // nova.android.mobilecomponent.external.api.GpsHandlerApi
    public boolean addGpsTimeListener(GpsTimeListener listener) throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        // The listener is registered only in the implementation, and its boolean result is
        // returned unchanged; on T1 or T2 nothing is registered.
        return this.impl.addGpsTimeListener(listener);
    }

    @Override // nova.android.mobilecomponent.external.api.GpsHandlerApi
    public boolean removeGpsTimeListener(GpsTimeListener listener) throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return this.impl.removeGpsTimeListener(listener);
    }

    @Override
    public void init(Context context) {
        this.configApi = ConfigurationManager.INSTANCE;
        GpsHandler gpsHandler = new GpsHandler();
        // Stored before its init runs, so if that init throws, later calls still go to this
        // instance.
        this.impl = gpsHandler;
        gpsHandler.init(context);
    }
}
