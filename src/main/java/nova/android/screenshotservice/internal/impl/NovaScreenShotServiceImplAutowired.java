/*
 * Registers itself with NRouter as the field injector for ScreenShotServiceImpl. On inject, it
 * fills that object's request, shared-preference and kernel-info fields with services looked up by
 * interface.
 */
package nova.android.screenshotservice.internal.impl;

import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaScreenShotServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ScreenShotServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        // The cast throws ClassCastException if obj is not a ScreenShotServiceImpl. Each field
        // gets whatever navigation returns for its interface.
        ScreenShotServiceImpl proxy = (ScreenShotServiceImpl) obj;
        proxy.vnnoxRequestApi = NRouter.getInstance().navigation(VnnoxRequestApi.class);
        proxy.sp = NRouter.getInstance().navigation(ISharedPreference.class);
        proxy.mSystemKernelInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
    }
}
