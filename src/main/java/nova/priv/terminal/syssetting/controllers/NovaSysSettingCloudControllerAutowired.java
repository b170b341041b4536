/*
 * Registers itself with NRouter for SysSettingCloudController; inject casts the target to that
 * controller and sets its vnnoxApi to NRouter's VnnoxServiceApi lookup, cast explicitly to that
 * interface.
 */
package nova.priv.terminal.syssetting.controllers;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;

public class NovaSysSettingCloudControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SysSettingCloudController.class.getName(), this);
    }

    @Override
    public void inject(Object targetService) {
        SysSettingCloudController cls = ((SysSettingCloudController) targetService);
		cls.vnnoxApi=(VnnoxServiceApi)NRouter.getInstance().navigation(VnnoxServiceApi.class);
    }
}
