/*
 * Registers with NRouter as the injector for MonitorReportImpl. On inject it looks up five
 * services from the router: hardware monitor, care request, soft space, system kernel info and
 * shared preference. It stores them all on the target instance. Four of them are written straight
 * to fields, and the system info service goes through its setter.
 */
package nova.android.monitorservice.internal.impl;

import nova.android.cloudcomponent.external.api.ICareRequestApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.hwmonitorcomponent.external.api.IHwMonitor;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaMonitorReportImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(MonitorReportImpl.class.getName(),this);
    }

    @Override
    public void inject(Object target) {
        // The cast throws ClassCastException if the router passes a target of any other type.
        MonitorReportImpl clz = (MonitorReportImpl)target;
        clz.mMonitor = NRouter.getInstance().navigation(IHwMonitor.class);
        clz.mReport = NRouter.getInstance().navigation(ICareRequestApi.class);
        clz.mSoftSpace = NRouter.getInstance().navigation(ISoftSpace.class);
        clz.setMSystemInfoApi(NRouter.getInstance().navigation(ISystemKernelInfoApi.class));
        clz.sp = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
