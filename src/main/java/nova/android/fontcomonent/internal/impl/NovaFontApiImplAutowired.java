/*
 * Supplies FontApiImpl's dependencies. map registers this object with NRouter under FontApiImpl's
 * class name. inject looks up the shared preference and system kernel info services and stores
 * them in the target's fields.
 */
package nova.android.fontcomonent.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

/**
 * Injects the service dependencies of [nova.android.fontcomonent.internal.impl.FontApiImpl].
 */
public class NovaFontApiImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(FontApiImpl.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // The target must be a FontApiImpl, otherwise the cast throws ClassCastException.
        FontApiImpl target = (FontApiImpl) object;

        target.sp = (nova.android.databasecomponent.external.api.ISharedPreference) NRouter.getInstance().navigation(nova.android.databasecomponent.external.api.ISharedPreference.class);
        target.systemInfoKernel = (nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi) NRouter.getInstance().navigation(nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi.class);
    }
}
