/*
 * Registers with the router under MobileNetImpl's fully qualified name, so that
 * MobileNetImpl.init, which calls inject(this), can get its service fields filled. No other state
 * is kept; each inject call looks the services up again.
 */
package nova.android.netmangerservice.internal.impl;

import nova.android.mobilecomponent.external.api.MobileModuleApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi;
import nova.android.syssettingcomponent.external.api.ISysSettingMobileApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaMobileNetImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.netmangerservice.internal.impl.MobileNetImpl", this);
    }

    /**
     * Assigns all four public fields of MobileNetImpl, each by looking up its interface type in
     * the router; a component of any other class fails the cast.
     */
    @Override
    public void inject(Object component) {

        ((MobileNetImpl) component).mSysSettingMobileApi= NRouter.getInstance().navigation(ISysSettingMobileApi.class);
        ((MobileNetImpl) component).mSysSettingFile= NRouter.getInstance().navigation(ISysSettingFileOperateApi.class);
        ((MobileNetImpl) component).mSystemKernelInfo= NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        ((MobileNetImpl) component).mobileApi= NRouter.getInstance().navigation(MobileModuleApi.class);
    }
}
