/*
 * Registers with the router under SoftSimImpl's fully qualified name and, on injection, fills
 * three of its fields by interface lookup.
 */
package nova.android.netmangerservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.mobilecomponent.external.api.MobileModuleApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingMobileApi;

public class NovaSoftSimImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.netmangerservice.internal.impl.SoftSimImpl", this);
    }

    /**
     * The field named mMobileNetApi receives a MobileModuleApi; mDb receives the shared-preference
     * service and mSysSettingMobileApi the mobile settings service.
     */
    @Override
    public void inject(Object component) {

        ((SoftSimImpl) component).mMobileNetApi = NRouter.getInstance().navigation(MobileModuleApi.class);
        ((SoftSimImpl) component).mDb= NRouter.getInstance().navigation(ISharedPreference.class);
        ((SoftSimImpl) component).mSysSettingMobileApi= NRouter.getInstance().navigation(ISysSettingMobileApi.class);
    }
}
