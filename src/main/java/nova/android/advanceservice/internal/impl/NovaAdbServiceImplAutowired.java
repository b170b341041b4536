/*
 * Sets the adbApi field of AdbServiceImpl: map registers this object with NRouter under that
 * class's name, and inject fills the field from NRouter.
 */
package nova.android.advanceservice.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingOTGApi;

public class NovaAdbServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(AdbServiceImpl.class.getName(), this);
    }

    /**
     * The argument must be an AdbServiceImpl, or the cast throws ClassCastException.
     */
    @Override
    public void inject(Object object) {
        ((AdbServiceImpl) object).adbApi = NRouter.getInstance().navigation(ISysSettingOTGApi.class);
    }
}
