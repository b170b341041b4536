/*
 * Registers this helper under SystemUserInfoImpl's class name. inject() sets three fields on the
 * given instance from NRouter lookups: kernel system info, shared preferences and the database
 * API.
 */
package nova.android.systeminfocomponent.internal.impl;

import nova.android.databasecomponent.external.api.IDatabaseApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaSystemUserInfoImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SystemUserInfoImpl.class.getName(), this);
    }

    @Override
    public void inject(Object outerObject) {
        SystemUserInfoImpl targetObj = (SystemUserInfoImpl) outerObject;
        // Each field gets its own navigation call at inject time, so the three dependencies are
        // resolved independently and nothing is cached in this helper.
        targetObj.systemInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        targetObj.sp = NRouter.getInstance().navigation(ISharedPreference.class);
        targetObj.db = NRouter.getInstance().navigation(IDatabaseApi.class);
    }
}
