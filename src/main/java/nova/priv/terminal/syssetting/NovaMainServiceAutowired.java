/*
 * Registers itself with NRouter under MainService's class name; inject casts the target to
 * MainService and sets its upgradeApi to the UpgradeApi implementation NRouter resolves.
 */
package nova.priv.terminal.syssetting;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.upgradeservice.external.api.UpgradeApi;

public class NovaMainServiceAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(MainService.class.getName(), this);
    }

    @Override
    public void inject(Object targetService) {
        MainService service = ((MainService) targetService);
        service.upgradeApi = NRouter.getInstance().navigation(UpgradeApi.class);
    }
}
