/*
 * Forwards each HDMI splice call to a single HdmiSpliceImpl after checking the device model, so
 * unsupported hardware fails fast with NovaUnsupportedException and never reaches the
 * implementation. The guarded methods all use the same allow-list of five types (T40, T50, T60,
 * T50_J, T60_J), and the check runs again on every call rather than being cached. init must run
 * first, because configApi and impl stay null until then and any other call would throw
 * NullPointerException. The injector setter and isLastDevice skip the check and reach impl on any
 * model.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;
import nova.android.spliceservice.external.api.IHdmiSpliceApi;
import nova.android.spliceservice.external.bean.HdmiSpliceBean;
import nova.android.spliceservice.external.bean.HdmiSpliceParam;
import nova.android.spliceservice.external.bean.SpliceInfo;
import nova.android.spliceservice.external.contract.ISpliceInjector;
import nova.android.spliceservice.internal.impl.HdmiSpliceImpl;

public class HdmiSpliceImplProxy implements IHdmiSpliceApi {
    /**
     * Created only in init. Calling init again swaps in a fresh instance, so anything handed to
     * the old one, such as an injector, is not carried over by the proxy.
     */
    private HdmiSpliceImpl impl;
    /**
     * Shared ConfigurationManager singleton, used here only for the device-model gate.
     */
    private ConfigurationManager configApi;

    @Override
    public void setHdmiSplice(HdmiSpliceBean bean) throws NovaUnsupportedException {
        // This is an allow-list test, so because of the negation a model outside these five
        // throws. For example, a TC300 device throws here while a T50_J device passes through to
        // impl. The throw comes before impl is touched, so a rejected call has no effect on the
        // implementation.
        if (!configApi.isDeviceMatch(DeviceType.T40, DeviceType.T50, DeviceType.T60,
                DeviceType.T50_J, DeviceType.T60_J))
            throw new NovaUnsupportedException();
        impl.setHdmiSplice(bean);
    }

    @Override
    public HdmiSpliceBean getHdmiSplice() throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.T40, DeviceType.T50, DeviceType.T60,
                DeviceType.T50_J, DeviceType.T60_J))
            throw new NovaUnsupportedException();
        return impl.getHdmiSplice();
    }

    @Override
    public void startHdmiTransceiver(boolean supportPreview) throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.T40, DeviceType.T50, DeviceType.T60,
                DeviceType.T50_J, DeviceType.T60_J))
            throw new NovaUnsupportedException();
        // The preview flag goes through unchanged. The proxy does not track whether the
        // transceiver is already running, so pairing start with stop is left to impl.
        impl.startHdmiTransceiver(supportPreview);
    }

    @Override
    public void stopHdmiTransceiver() throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.T40, DeviceType.T50, DeviceType.T60,
                DeviceType.T50_J, DeviceType.T60_J))
            throw new NovaUnsupportedException();
        impl.stopHdmiTransceiver();
    }

    @Override
    public void exeOperate(HdmiSpliceParam param) throws NovaUnsupportedException {
        // param is not inspected here. A null or malformed param reaches impl as given on a
        // supported model.
        if (!configApi.isDeviceMatch(DeviceType.T40, DeviceType.T50, DeviceType.T60,
                DeviceType.T50_J, DeviceType.T60_J))
            throw new NovaUnsupportedException();
        impl.exeOperate(param);
    }

    @Override
    public void recoverOperate() throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.T40, DeviceType.T50, DeviceType.T60,
                DeviceType.T50_J, DeviceType.T60_J))
            throw new NovaUnsupportedException();
        // This uses the same gate as exeOperate, so a model that cannot run exeOperate also cannot
        // reach recoverOperate.
        impl.recoverOperate();
    }

    @Override
    public void sendSpliceData(int deviceId, int command, SpliceInfo info)
            throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.T40, DeviceType.T50, DeviceType.T60,
                DeviceType.T50_J, DeviceType.T60_J))
            throw new NovaUnsupportedException();
        // deviceId, command and info go to impl without any range or null check by the proxy.
        impl.sendSpliceData(deviceId, command, info);
    }

    @Override
    public void sendBrightness(int value) throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.T40, DeviceType.T50, DeviceType.T60,
                DeviceType.T50_J, DeviceType.T60_J))
            throw new NovaUnsupportedException();
        impl.sendBrightness(value);
    }

    @Override
    public void sendScreenPowerState(boolean isLock) throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.T40, DeviceType.T50, DeviceType.T60,
                DeviceType.T50_J, DeviceType.T60_J))
            throw new NovaUnsupportedException();
        impl.sendScreenPowerState(isLock);
    }

    @Override
    public void setSpliceInjector(ISpliceInjector injector) {
        // Not gated, so an injector can be set on any model, even though the guarded calls still
        // throw on unsupported ones.
        impl.setSpliceInjector(injector);
    }

    @Override
    public boolean isLastDevice() {
        // Also ungated, so this answers on every model that has gone through init.
        return impl.isLastDevice();
    }

    @Override
    public void init(Context context) {
        // configApi and impl are both assigned before impl.init, so the proxy is fully wired once
        // init returns. The context is passed only to impl.
        this.configApi = ConfigurationManager.INSTANCE;
        this.impl = new HdmiSpliceImpl();
        impl.init(context);
    }
}
