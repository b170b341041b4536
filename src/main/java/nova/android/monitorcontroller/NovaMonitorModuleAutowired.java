/*
 * Fills four dependency fields of a MonitorModule: map registers this object with NRouter under
 * MonitorModule's class name, and inject casts its argument to MonitorModule and assigns each
 * field the result of navigation for the matching interface class.
 */
package nova.android.monitorcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaMonitorModuleAutowired implements IAutoWiredSyringe {


    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(MonitorModule.class.getName(),this);
    }

    @Override
    public void inject(Object o) {
        // Passing any other type throws ClassCastException.
        MonitorModule obj = (MonitorModule)o;
        obj.mMonitorReport = NRouter.getInstance().navigation(nova.android.monitorservice.external.api.IMonitorReport.class);
        obj.mFanApi = NRouter.getInstance().navigation(nova.android.monitorservice.external.api.IFanService.class);
        obj.mMonitorApi = NRouter.getInstance().navigation(nova.android.monitorservice.external.api.IMonitorService.class);
        obj.mSystemKernelInfo = NRouter.getInstance().navigation(nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi.class);
    }
}
