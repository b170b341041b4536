/*
 * Registers itself with NRouter under SysSettingAppManageController's class name; inject sets that
 * controller's userInfoApi from NRouter's ISystemUserInfoApi lookup, and the controller's
 * constructor calls NRouter.inject on itself.
 */
package nova.priv.terminal.syssetting.controllers;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;

public class NovaSysSettingAppManageControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SysSettingAppManageController.class.getName(), this);
    }

    @Override
    public void inject(Object targetService) {
        SysSettingAppManageController service = ((SysSettingAppManageController) targetService);
        service.userInfoApi = NRouter.getInstance().navigation(ISystemUserInfoApi.class);
    }
}
