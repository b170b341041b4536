/*
 * Wires GpsReadImpl through NRouter: map registers this proxy under GpsReadImpl's class name, and
 * inject fills mobileModuleApi, atApi and sysGpsApi on an instance passed to it.
 */
package nova.android.mobilecomponent.internal.impl;

import nova.android.mobilecomponent.external.api.MobileModuleApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingGpsApi;
import nova.android.syssettingcomponent.external.api.ISysSettingMobileApi;

public class NovaGpsReadImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(GpsReadImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // Only a GpsReadImpl passes the cast; atApi receives the ISysSettingMobileApi service, the
        // same interface that MobileModuleImpl's atApi gets.
        GpsReadImpl com = (GpsReadImpl) target;
        com.mobileModuleApi = NRouter.getInstance().navigation(MobileModuleApi.class);
        com.atApi = NRouter.getInstance().navigation(ISysSettingMobileApi.class);
        com.sysGpsApi = NRouter.getInstance().navigation(ISysSettingGpsApi.class);
    }

}
