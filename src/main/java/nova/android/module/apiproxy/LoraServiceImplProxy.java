/*
 * Wraps LoraServiceImpl behind a deny-list. Every method except init throws
 * NovaUnsupportedException on TC300, TCC60 and TCC70 devices and otherwise delegates unchanged, so
 * results and other exceptions come straight from impl. Unlike the HDMI proxy, any model not named
 * in the list is allowed. init must run before any other method, because configApi and impl stay
 * null until then.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import nova.android.commonlibrary.bean.Source;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaInvalidParamsException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.loraservice.external.api.ILoraServiceApi;
import nova.android.loraservice.external.api.ILoraServiceInjector;
import nova.android.loraservice.external.bean.LoraInfoBean;
import nova.android.loraservice.external.bean.LoraSyncInfoBean;
import nova.android.loraservice.internal.LoraServiceImpl;
import nova.android.moduleannotation.DeviceType;

public class LoraServiceImplProxy implements ILoraServiceApi {
    private LoraServiceImpl impl;
    private ConfigurationManager configApi;

    @Override
    public LoraInfoBean loraInfo() throws NovaUnsupportedException {
        // There is no negation here, so a match means unsupported. On a TCC70 device loraInfo
        // throws, while on a T40 device it returns impl's LoraInfoBean.
        if (configApi.isDeviceMatch(DeviceType.TC300, DeviceType.TCC60, DeviceType.TCC70))
            throw new NovaUnsupportedException();
        return impl.loraInfo();
    }

    @Override
    public void setLoraSyncInfo(LoraSyncInfoBean bean, Source source) throws NovaInvalidParamsException, NovaUnsupportedException {
        // Any NovaInvalidParamsException can only come from impl, because the proxy checks the
        // model and not the bean or source.
        if (configApi.isDeviceMatch(DeviceType.TC300, DeviceType.TCC60, DeviceType.TCC70))
            throw new NovaUnsupportedException();
        impl.setLoraSyncInfo(bean, source);
    }

    @Override
    public LoraSyncInfoBean getLoraSyncInfo() throws NovaUnsupportedException {
        if (configApi.isDeviceMatch(DeviceType.TC300, DeviceType.TCC60, DeviceType.TCC70))
            throw new NovaUnsupportedException();
        return impl.getLoraSyncInfo();
    }

    @Override
    public void startLoraTask() throws NovaInvalidParamsException, NovaUnsupportedException {
        // The start and stop task calls are gated alike, so on a denied model neither reaches
        // impl.
        if (configApi.isDeviceMatch(DeviceType.TC300, DeviceType.TCC60, DeviceType.TCC70))
            throw new NovaUnsupportedException();
        impl.startLoraTask();
    }

    @Override
    public void stopLoraTask() throws NovaUnsupportedException {
        if (configApi.isDeviceMatch(DeviceType.TC300, DeviceType.TCC60, DeviceType.TCC70))
            throw new NovaUnsupportedException();
        impl.stopLoraTask();
    }

    @Override
    public void setInjector(ILoraServiceInjector injector) throws NovaUnsupportedException {
        // The injector setter is gated too, so on a denied model no injector reaches impl. This
        // differs from the HDMI proxy, whose injector setter is open on every model.
        if (configApi.isDeviceMatch(DeviceType.TC300, DeviceType.TCC60, DeviceType.TCC70))
            throw new NovaUnsupportedException();
        impl.setInjector(injector);
    }

    @Override
    public long timeOfReceivedProtocol() throws NovaUnsupportedException {
        if (configApi.isDeviceMatch(DeviceType.TC300, DeviceType.TCC60, DeviceType.TCC70))
            throw new NovaUnsupportedException();
        // This and the two boot-time readers below pass impl's long values through without
        // conversion or checks.
        return impl.timeOfReceivedProtocol();
    }

    @Override
    public long diffTimeOfBoot() throws NovaUnsupportedException {
        if (configApi.isDeviceMatch(DeviceType.TC300, DeviceType.TCC60, DeviceType.TCC70))
            throw new NovaUnsupportedException();
        return impl.diffTimeOfBoot();
    }

    @Override
    public long timeOfBoot() throws NovaUnsupportedException {
        if (configApi.isDeviceMatch(DeviceType.TC300, DeviceType.TCC60, DeviceType.TCC70))
            throw new NovaUnsupportedException();
        return impl.timeOfBoot();
    }

    @Override
    public void init(Context context) {
        this.configApi = ConfigurationManager.INSTANCE;
        // Each init call builds a new LoraServiceImpl. The proxy does not stop a task started on
        // the previous instance.
        this.impl = new LoraServiceImpl();
        impl.init(context);
    }
}
