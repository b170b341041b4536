/*
 * Exposes the mobile module's presence, health, SIM, reboot, power and firmware update operations
 * by forwarding each call to a MobileModuleImpl. Every method except init first asks the shared
 * ConfigurationManager.INSTANCE whether T1 or T2 is unsupported and throws
 * NovaUnsupportedException if so, without touching the implementation. init must run before
 * anything else, because configApi and impl stay null until it does. The proxy adds no state of
 * its own: return values, exceptions from impl and arguments all pass through unchanged.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import kotlin.Pair;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaNullException;
import nova.android.exceptioncomponent.NovaTimeoutException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.mobilecomponent.external.api.MobileModuleApi;
import nova.android.mobilecomponent.external.bean.Module4gBean;
import nova.android.mobilecomponent.external.bean.ModuleCheckUpdateInfo;
import nova.android.mobilecomponent.external.bean.ModuleStatusUpdateInfo;
import nova.android.mobilecomponent.external.bean.ModuleTransportUpdateInfo;
import nova.android.mobilecomponent.external.bean.ModuleUpdateResult;
import nova.android.mobilecomponent.external.contract.IModuleListener;
import nova.android.mobilecomponent.internal.impl.MobileModuleImpl;
import nova.android.moduleannotation.DeviceType;

public class MobileModuleImplProxy implements MobileModuleApi {

    /**
     * Holds ConfigurationManager.INSTANCE, the same object every proxy shown here stores, so all
     * of them read one shared device configuration.
     */
    private ConfigurationManager configApi;
    private MobileModuleImpl impl;

    @Override
    public boolean isMobileModuleExist() throws NovaUnsupportedException {
        // This check is repeated at the top of each method; a new method added here needs the same
        // guard, or it will run on the excluded device types.
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.isMobileModuleExist();
    }

    @Override
    public boolean isMobileModuleWorkNormal() throws NovaTimeoutException, NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.isMobileModuleWorkNormal();
    }

    @Override
    public Pair<Boolean, String> isSimCardExist() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.isSimCardExist();
    }

    @Override
    public Module4gBean getCurrentModule() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.getCurrentModule();
    }

    @Override
    public String rebootMobileModule() throws NovaUnsupportedException, NovaNullException, NovaTimeoutException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.rebootMobileModule();
    }

    @Override
    public void switchPowerModule() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        impl.switchPowerModule();
    }

    @Override
    public ModuleCheckUpdateInfo checkUpdateInfo() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.checkUpdateInfo();
    }

    @Override
    public ModuleUpdateResult startUpdate(ModuleTransportUpdateInfo info) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.startUpdate(info);
    }

    @Override
    public ModuleStatusUpdateInfo getUpdateStatus() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        return impl.getUpdateStatus();
    }

    @Override
    public void resetUpdateStatus() throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        impl.resetUpdateStatus();
    }

    @Override
    public void setInjector(IModuleListener injector) throws NovaUnsupportedException {
        if (configApi.isDeviceUnsupported(DeviceType.T1, DeviceType.T2)) {
            throw new NovaUnsupportedException();
        }
        impl.setInjector(injector);
    }

    @Override
    public void init(Context context) {
        configApi = ConfigurationManager.INSTANCE;
        // A fresh MobileModuleImpl is created on each init and initialised with the context before
        // any gated call can use it.
        impl = new MobileModuleImpl();
        impl.init(context);
    }
}
