/*
 * Wires MobileModuleImpl through NRouter: map registers this proxy under MobileModuleImpl's class
 * name, and inject stores the kernel info, file operation and mobile setting services in the
 * target.
 */
package nova.android.mobilecomponent.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi;
import nova.android.syssettingcomponent.external.api.ISysSettingMobileApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaMobileModuleImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(MobileModuleImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // Other target types fail this cast; kernelInfo, sysFile and atApi are set from
        // ISystemKernelInfoApi, ISysSettingFileOperateApi and ISysSettingMobileApi, in that order.
        MobileModuleImpl com = (MobileModuleImpl) target;
        com.kernelInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        com.sysFile = NRouter.getInstance().navigation(ISysSettingFileOperateApi.class);
        com.atApi = NRouter.getInstance().navigation(ISysSettingMobileApi.class);
    }

}
