/*
 * Registers itself with NRouter under the class name of CareMonitorDataHandler. When the router
 * later asks it to inject a handler, it looks up four services and passes them on. Two of them go
 * through instance setters, while the monitor and disk services are written to static fields.
 */
package nova.android.monitorservice.internal.contract;

import nova.android.diskcomponent.external.api.DiskApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.monitorservice.external.api.IMonitorService;
import nova.android.syssettingcomponent.external.api.ISysSettingFpgaApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaCareMonitorDataHandlerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(CareMonitorDataHandler.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // The cast throws ClassCastException if the target is any other type.
        CareMonitorDataHandler clz = (CareMonitorDataHandler) target;
        clz.setMSystemInfoApi(NRouter.getInstance().navigation(ISystemKernelInfoApi.class));
        clz.setMSysSettingFpgaApi(NRouter.getInstance().navigation(ISysSettingFpgaApi.class));

        // These are static fields, so every handler shares the services from the most recent
        // injection.
        CareMonitorDataHandler.monitorApi = NRouter.getInstance().navigation(IMonitorService.class);
        CareMonitorDataHandler.diskApi = NRouter.getInstance().navigation(DiskApi.class);
    }
}
