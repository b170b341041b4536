/*
 * Registers itself with NRouter under ScreenShotManager's class name. When asked to inject, it
 * casts the target and assigns sysInfoApi from NRouter's ISystemKernelInfoApi lookup.
 */
package nova.priv.terminal.syssetting.util;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaScreenShotManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ScreenShotManager.class.getName(), this);
    }

    @Override
    public void inject(Object awaker) {
        // A target of any other type throws ClassCastException here.
        ScreenShotManager manager = (ScreenShotManager) awaker;
        manager.sysInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
    }

}
