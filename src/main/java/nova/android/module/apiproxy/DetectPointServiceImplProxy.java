/*
 * Forwards the LED point-detection API to a DetectPointServiceImpl created in init. Unlike the
 * other proxies here, only getIrCabinetData has a device check: on an LCD device it throws
 * NovaUnsupportedException. Every other method delegates with no check at all. init must run
 * first, since both the configuration reference and the implementation start null.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.detectledpoint.external.api.IDetectPointServiceApi;
import nova.android.detectledpoint.external.bean.DetectCmdParams;
import nova.android.detectledpoint.external.bean.DetectPointPolicy;
import nova.android.detectledpoint.external.contract.IDetectPointInjector;
import nova.android.detectledpoint.internal.impl.DetectPointServiceImpl;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwmonitorcomponent.external.bean.IrRegularCabinetBean;
import nova.android.moduleannotation.DeviceType;

public class DetectPointServiceImplProxy implements IDetectPointServiceApi {
    /**
     * Used only by getIrCabinetData; the other methods never read it.
     */
    private ConfigurationManager configApi;
    private DetectPointServiceImpl impl;

    @Override // nova.android.detectledpoint.external.api.IDetectPointServiceApi
    public String getUpdatedTime() {
        return this.impl.getUpdatedTime();
    }

    @Override // nova.android.detectledpoint.external.api.IDetectPointServiceApi
    public void setUpdateTime(String updatedTime) {
        // The updated-time string is passed both ways as is, with no parsing or format check in
        // this proxy.
        this.impl.setUpdateTime(updatedTime);
    }

    @Override // nova.android.detectledpoint.external.api.IDetectPointServiceApi
    public void setPolicy(DetectPointPolicy policy) {
        this.impl.setPolicy(policy);
    }

    @Override // nova.android.detectledpoint.external.api.IDetectPointServiceApi
    public DetectPointPolicy getPolicy() {
        return this.impl.getPolicy();
    }

    @Override // nova.android.detectledpoint.external.api.IDetectPointServiceApi
    public void startPolicy() {
        // Starting and stopping the policy is left wholly to the implementation. This proxy keeps
        // no running state, so repeated start or stop calls reach the implementation each time.
        this.impl.startPolicy();
    }

    @Override // nova.android.detectledpoint.external.api.IDetectPointServiceApi
    public void stopPolicy() {
        this.impl.stopPolicy();
    }

    @Override // nova.android.detectledpoint.external.api.IDetectPointServiceApi
    public void setDetectPointConfig(DetectCmdParams detectCmdParam) {
        this.impl.setDetectPointConfig(detectCmdParam);
    }

    @Override // nova.android.detectledpoint.external.api.IDetectPointServiceApi
    public DetectCmdParams getDetectPointConfig() {
        return this.impl.getDetectPointConfig();
    }

    @Override // nova.android.detectledpoint.external.api.IDetectPointServiceApi
    public boolean isSupportDetectPoint() throws NovaThirdProtocolRequestException {
        // NovaThirdProtocolRequestException can only come from the implementation, as this method
        // has no device check.
        return this.impl.isSupportDetectPoint();
    }

    @Override // nova.android.detectledpoint.external.api.IDetectPointServiceApi
    public void injectServiceListener(IDetectPointInjector iDetectPointInjector) {
        this.impl.injectServiceListener(iDetectPointInjector);
    }

    @Override // nova.android.detectledpoint.external.api.IDetectPointServiceApi
    public IrRegularCabinetBean getIrCabinetData(byte[] irRegularData) throws NovaUnsupportedException {
        // The raw byte array is not inspected here; on LCD it is never parsed and the caller gets
        // NovaUnsupportedException.
        if (this.configApi.isDeviceMatch(DeviceType.LCD)) {
            throw new NovaUnsupportedException();
        }
        return this.impl.getIrCabinetData(irRegularData);
    }

    @Override
    public void init(Context context) {
        this.configApi = ConfigurationManager.INSTANCE;
        DetectPointServiceImpl detectPointServiceImpl = new DetectPointServiceImpl();
        this.impl = detectPointServiceImpl;
        // The instance is stored before its own init runs, so a failure there still leaves it as
        // the target of every call.
        detectPointServiceImpl.init(context);
    }
}
