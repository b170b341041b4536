/*
 * Registers this injector with NRouter under ProgramDownloadServiceImpl's full class name. inject
 * fills mDiskApi with the DiskApi service and reportConfig with the ReportConfigApi service, each
 * from its own router lookup.
 */
package nova.android.programtransferservice.internal.impl;

import nova.android.cloudcomponent.external.api.ReportConfigApi;
import nova.android.diskcomponent.external.api.DiskApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaProgramDownloadServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ProgramDownloadServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // Any other type throws ClassCastException here, before either field is set.
        ProgramDownloadServiceImpl o = (ProgramDownloadServiceImpl) object;
        o.mDiskApi= NRouter.getInstance().navigation(DiskApi.class);
        o.reportConfig= NRouter.getInstance().navigation(ReportConfigApi.class);
    }
}
