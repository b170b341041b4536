/*
 * Gives a PlayServiceManageImpl its shared-preference store: map registers this proxy with NRouter
 * under that class's name, and inject casts the target and sets its sp field from the router's
 * ISharedPreference lookup.
 */
package nova.android.playlistservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaPlayServiceManageImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PlayServiceManageImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        PlayServiceManageImpl obj = (PlayServiceManageImpl) target;

        obj.sp = NRouter.getInstance().navigation(ISharedPreference.class);

    }
}
