/*
 * Registers itself with NRouter as the injector for LoraServiceImpl. inject then fills three
 * fields of the given instance (the setting-file API, the shared-preference store and the cloud
 * report API), each looked up from the router by interface type.
 */
package nova.android.loraservice.internal;

import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi;

public class NovaLoraServiceImplAutowired implements IAutoWiredSyringe {
    @Override // nova.android.moduleapi.IAutoWiredSyringe
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LoraServiceImpl.class.getName(), this);
    }

    @Override // nova.android.moduleapi.IAutoWiredSyringe
    public void inject(Object componentContext) {
        // The cast throws ClassCastException if the object passed is not a LoraServiceImpl, and it
        // does so before any field is set.
        LoraServiceImpl loraServiceImpl = (LoraServiceImpl) componentContext;
        loraServiceImpl.mSettingFile = NRouter.getInstance().navigation(ISysSettingFileOperateApi.class);
        loraServiceImpl.spDatabase = NRouter.getInstance().navigation(ISharedPreference.class);
        loraServiceImpl.mReport = NRouter.getInstance().navigation(CloudReportApi.class);
    }
}
