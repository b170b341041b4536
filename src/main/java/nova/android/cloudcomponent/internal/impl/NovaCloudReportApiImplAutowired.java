/*
 * Fills four fields of CloudReportApiImpl. map registers this object with NRouter as the autowired
 * proxy for that class's name. inject looks up ReportApi, IVersionApi, VnnoxRequestApi and
 * ISystemKernelInfoApi through NRouter.navigation and assigns them to reporter, versionApi,
 * requestAPi and systemInfoApi.
 */
package nova.android.cloudcomponent.internal.impl;

import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.cloudcomponent.internal.inner.ReportApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.versioncomponent.external.api.IVersionApi;

public class NovaCloudReportApiImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(CloudReportApiImpl.class.getName(), this);
    }

    /**
     * Casts the argument once per field; anything other than a CloudReportApiImpl throws
     * ClassCastException before any field is set.
     */
    @Override
    public void inject(Object object) {
        ((CloudReportApiImpl) object).reporter = NRouter.getInstance().navigation(ReportApi.class);
        ((CloudReportApiImpl) object).versionApi = NRouter.getInstance().navigation(IVersionApi.class);
        ((CloudReportApiImpl) object).requestAPi = NRouter.getInstance().navigation(VnnoxRequestApi.class);
        ((CloudReportApiImpl) object).systemInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
    }
}
