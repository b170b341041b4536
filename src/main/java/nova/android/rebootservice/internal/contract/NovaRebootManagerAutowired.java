package nova.android.rebootservice.internal.contract;

import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingRebootApi;

/**
 * Fills RebootManager's preference, reboot settings API and cloud reporter from the router. The
 * target argument is not read, because the fields are static.
 */
public class NovaRebootManagerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        // The router looks this injector up by RebootManager's class name.
        NRouter.getInstance().registerAutoWiredProxy(RebootManager.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // RebootManager is a Kotlin object: its fields are static.
        RebootManager.sp = NRouter.getInstance().navigation(ISharedPreference.class);
        RebootManager.api = NRouter.getInstance().navigation(ISysSettingRebootApi.class);
        RebootManager.reporter = NRouter.getInstance().navigation(CloudReportApi.class);
    }
}
