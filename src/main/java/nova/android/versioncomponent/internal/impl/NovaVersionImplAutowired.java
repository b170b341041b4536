/*
 * Injects dependencies into VersionImpl. map registers this proxy with the NRouter singleton under
 * VersionImpl's fully qualified class name. inject then fills the target's fields, asking NRouter
 * for the service bound to each interface type.
 */
package nova.android.versioncomponent.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingFpgaApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaVersionImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(VersionImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // The cast throws ClassCastException if the router passes any object that is not a
        // VersionImpl.
        VersionImpl activity = (VersionImpl) target;
        activity.mDb = NRouter.getInstance().navigation(ISharedPreference.class);
        activity.mSystemInfoKernel = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        activity.mFpgaApi = NRouter.getInstance().navigation(ISysSettingFpgaApi.class);

    }

}
