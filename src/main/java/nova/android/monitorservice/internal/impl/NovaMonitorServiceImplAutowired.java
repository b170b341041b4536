/*
 * Registers with NRouter as the injector for MonitorServiceImpl, and on inject sets its hardware
 * monitor, monitor report and disk services from router lookups.
 */
package nova.android.monitorservice.internal.impl;

import nova.android.diskcomponent.external.api.DiskApi;
import nova.android.hwmonitorcomponent.external.api.IHwMonitor;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.monitorservice.external.api.IMonitorReport;

public class NovaMonitorServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(MonitorServiceImpl.class.getName(),this);
    }

    @Override
    public void inject(Object target) {
        // The cast throws ClassCastException when the target is not a MonitorServiceImpl.
        MonitorServiceImpl clz = (MonitorServiceImpl)target;
        clz.mMonitor = NRouter.getInstance().navigation(IHwMonitor.class);
        clz.mMonitorReport = NRouter.getInstance().navigation(IMonitorReport.class);
        clz.mDisk = NRouter.getInstance().navigation(DiskApi.class);
    }
}
