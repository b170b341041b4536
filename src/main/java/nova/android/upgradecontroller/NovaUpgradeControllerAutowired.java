/*
 * Registers itself with NRouter as the injector for UpgradeController and fills that controller's
 * upgradeApi field with the UpgradeApi the router resolves.
 */
package nova.android.upgradecontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.upgradeservice.external.api.UpgradeApi;

public class NovaUpgradeControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(UpgradeController.class.getName(), this);
    }

    /**
     * target must be an UpgradeController, otherwise the cast throws ClassCastException.
     */
    @Override
    public void inject(Object target) {
        ((UpgradeController) target).upgradeApi = NRouter.getInstance().navigation(UpgradeApi.class);
    }
}
