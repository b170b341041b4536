/*
 * Registers this injector with NRouter under CleanerImpl's full class name. inject fills three
 * service fields of a CleanerImpl from separate router lookups: dbApi with IDatabaseApi, report
 * with CloudReportApi and mDiskApi with DiskApi.
 */
package nova.android.programtransferservice.internal.impl;

import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.databasecomponent.external.api.IDatabaseApi;
import nova.android.diskcomponent.external.api.DiskApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaCleanerImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(CleanerImpl.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // Any other type throws ClassCastException before a field is set.
        CleanerImpl o = (CleanerImpl) object;
        o.dbApi=NRouter.getInstance().navigation(IDatabaseApi.class);
        o.report=NRouter.getInstance().navigation(CloudReportApi.class);
        o.mDiskApi= NRouter.getInstance().navigation(DiskApi.class);
    }
}
