/*
 * Registers itself with NRouter under APNManager's class name. When asked to inject, it casts the
 * target to APNManager and assigns mDb from NRouter's ISharedPreference lookup.
 */
package nova.priv.terminal.syssetting.util;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaAPNManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(APNManager.class.getName(), this);
    }

    @Override
    public void inject(Object awaker) {
        // A target of any other type throws ClassCastException here.
        APNManager manager = (APNManager) awaker;
        manager.mDb = NRouter.getInstance().navigation(ISharedPreference.class);
    }

}
