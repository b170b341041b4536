/*
 * Applies the same wiring to SysUpgradeModule. map() registers the helper under that class name,
 * and inject() fills the module's upgradeApi and vnnoxApi fields with NRouter's UpgradeApi and
 * VnnoxServiceApi implementations.
 */
package nova.android.sysupgradecontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.upgradeservice.external.api.UpgradeApi;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;

public class NovaSysUpgradeModuleAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SysUpgradeModule.class.getName(), this);
    }

    @Override
    public void inject(Object outerObject) {
        SysUpgradeModule targetObj = (SysUpgradeModule) outerObject;
        targetObj.upgradeApi = NRouter.getInstance().navigation(UpgradeApi.class);
        // Both fields are instance fields, so each module object needs its own inject call.
        targetObj.vnnoxApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);
    }
}
