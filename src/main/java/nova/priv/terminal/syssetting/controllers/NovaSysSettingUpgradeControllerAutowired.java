/*
 * Registers itself with NRouter for SysSettingUpgradeController; inject casts the target and fills
 * two fields, each from its own NRouter lookup: sp with the ISharedPreference implementation and
 * upgradeApi with the UpgradeApi implementation.
 */
package nova.priv.terminal.syssetting.controllers;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.upgradeservice.external.api.UpgradeApi;

public class NovaSysSettingUpgradeControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SysSettingUpgradeController.class.getName(), this);
    }

    @Override
    public void inject(Object targetService) {
		SysSettingUpgradeController upgradeController =((SysSettingUpgradeController) targetService);
		upgradeController.sp = NRouter.getInstance().navigation(ISharedPreference.class);
		upgradeController.upgradeApi = NRouter.getInstance().navigation(UpgradeApi.class);
    }
}
