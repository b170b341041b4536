/*
 * map() registers this helper with NRouter under SysUpgradeLoController's class name. inject()
 * casts the target to that class and sets its upgradeApi field from the router's UpgradeApi
 * lookup.
 */
package nova.android.sysupgradecontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.upgradeservice.external.api.UpgradeApi;

public class NovaSysUpgradeLoControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SysUpgradeLoController.class.getName(), this);
    }

    @Override
    public void inject(Object outerObject) {
        SysUpgradeLoController targetObj = (SysUpgradeLoController) outerObject;
        targetObj.upgradeApi = NRouter.getInstance().navigation(UpgradeApi.class);
    }
}
