/*
 * Registers itself with NRouter under TimeServiceImpl's class name. When given a TimeServiceImpl,
 * it fills that object's four service fields with the objects NRouter.navigation returns for each
 * interface.
 */
package nova.android.timeservice.internal.impl;

import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingTimeApi;

public class NovaTimeServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(TimeServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object injectHost) {
        // The cast throws ClassCastException for any other host type, and the fields must be
        // reachable from this package.
        TimeServiceImpl host = (TimeServiceImpl) injectHost;

        host.vnnoxRequestApi = NRouter.getInstance().navigation(VnnoxRequestApi.class);
        host.setting = NRouter.getInstance().navigation(ISysSettingTimeApi.class);
        host.reporter = NRouter.getInstance().navigation(CloudReportApi.class);
        host.sp = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
