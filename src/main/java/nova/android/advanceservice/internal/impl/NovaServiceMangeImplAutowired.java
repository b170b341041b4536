/*
 * Sets the serviceApi field of ServiceMangeImpl: map registers this object with NRouter under that
 * class's name, and inject fills the field from NRouter.
 */
package nova.android.advanceservice.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingServiceManageApi;

public class NovaServiceMangeImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ServiceMangeImpl.class.getName(), this);
    }

    /**
     * The argument must be a ServiceMangeImpl, or the cast throws ClassCastException.
     */
    @Override
    public void inject(Object object) {
        ((ServiceMangeImpl) object).serviceApi = NRouter.getInstance().navigation(ISysSettingServiceManageApi.class);
    }
}
