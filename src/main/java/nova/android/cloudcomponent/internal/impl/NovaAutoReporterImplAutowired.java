/*
 * Autowire proxy for AutoReporterImpl. map registers it with NRouter under that class's name.
 * inject casts the target to AutoReporterImpl and sets its shared-preference, database and report
 * API fields, each from a NRouter lookup by interface type.
 */
package nova.android.cloudcomponent.internal.impl;

import nova.android.cloudcomponent.internal.inner.ReportApi;
import nova.android.databasecomponent.external.api.IDatabaseApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaAutoReporterImplAutowired implements IAutoWiredSyringe{
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(AutoReporterImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {

        AutoReporterImpl component = (AutoReporterImpl)target;
        component.sp = NRouter.getInstance().navigation(ISharedPreference.class);
        component.db = NRouter.getInstance().navigation(IDatabaseApi.class);
        component.reporter = NRouter.getInstance().navigation(ReportApi.class);
    }
}
