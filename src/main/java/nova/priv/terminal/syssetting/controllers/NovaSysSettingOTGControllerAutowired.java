/*
 * Registers itself with NRouter for SysSettingOTGController; inject casts the target to that
 * controller and sets its systemInfo field to the ISystemKernelInfoApi implementation that NRouter
 * resolves.
 */
package nova.priv.terminal.syssetting.controllers;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaSysSettingOTGControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SysSettingOTGController.class.getName(), this);
    }

    @Override
    public void inject(Object targetService) {
        SysSettingOTGController otgController = ((SysSettingOTGController) targetService);
        otgController.systemInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
    }
}
