/*
 * Sets the appManager field of AppManageImpl: map registers this object with NRouter under that
 * class's name, and inject fills the field from NRouter.
 */
package nova.android.advanceservice.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingAppMangeApi;

public class NovaAppManageImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(AppManageImpl.class.getName(), this);
    }

    /**
     * The argument must be an AppManageImpl, or the cast throws ClassCastException.
     */
    @Override
    public void inject(Object object) {
        ((AppManageImpl) object).appManager = NRouter.getInstance().navigation(ISysSettingAppMangeApi.class);
    }
}
