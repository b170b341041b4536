/*
 * Sets the advanceApi field of AdvanceServiceImpl: map registers this object with NRouter under
 * that class's name, and inject fills the field from NRouter.
 */
package nova.android.advanceservice.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingAdvanceApi;

public class NovaAdvanceServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(AdvanceServiceImpl.class.getName(), this);
    }

    /**
     * The argument must be an AdvanceServiceImpl, or the cast throws ClassCastException.
     */
    @Override
    public void inject(Object object) {
        ((AdvanceServiceImpl) object).advanceApi = NRouter.getInstance().navigation(ISysSettingAdvanceApi.class);
    }
}
