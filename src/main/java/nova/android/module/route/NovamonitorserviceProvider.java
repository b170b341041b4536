/*
 * Hands the shared NRouter four monitor service routes, for the fan service, monitor service,
 * service injector and monitor report, each mapped to its own internal impl class. getName returns
 * a fixed label.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.monitorservice.internal.impl.FanServiceImpl;
import nova.android.monitorservice.internal.impl.MonitorReportImpl;
import nova.android.monitorservice.internal.impl.MonitorServiceImpl;
import nova.android.monitorservice.internal.impl.ServiceInjectorImpl;

public class NovamonitorserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.monitorservice.external.api.IFanService", FanServiceImpl.class);
        NRouter.getInstance().addRoute("nova.android.monitorservice.external.api.IMonitorService", MonitorServiceImpl.class);
        // Unlike the HDMI and LCT injector and handler keys, this injector key lives under
        // external.api rather than external.contract.
        NRouter.getInstance().addRoute("nova.android.monitorservice.external.api.IServiceInjector", ServiceInjectorImpl.class);
        NRouter.getInstance().addRoute("nova.android.monitorservice.external.api.IMonitorReport", MonitorReportImpl.class);
    }

    @Override
    public String getName() {
        return ("NovamonitorserviceProvider");
    }
}
