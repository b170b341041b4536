/*
 * Sets the systemInfoApi field of ICareRequestApiImpl: map registers this object with NRouter
 * under that class's name, and inject fills the field with the kernel info API.
 */
package nova.android.cloudcomponent.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaICareRequestApiImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ICareRequestApiImpl.class.getName(), this);
    }

    /**
     * The argument must be an ICareRequestApiImpl, or the cast throws ClassCastException.
     */
    @Override
    public void inject(Object object) {
        ((ICareRequestApiImpl) object).systemInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
    }
}
