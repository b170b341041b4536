/*
 * Injects dependencies into VnnoxServiceImpl. map registers this proxy in NRouter, keyed by
 * VnnoxServiceImpl's class name. inject casts the target and sets its shared-preference, kernel
 * system-info and inner cloud fields from NRouter lookups by interface.
 */
package nova.android.vnnoxservice.internal.impl;

import nova.android.cloudcomponent.external.api.InnerCloudApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaVnnoxServiceImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(VnnoxServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        VnnoxServiceImpl activity = (VnnoxServiceImpl) target;
        activity.sp = NRouter.getInstance().navigation(ISharedPreference.class);
        activity.systemInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        activity.innerCloudApi = NRouter.getInstance().navigation(InnerCloudApi.class);
    }

}
