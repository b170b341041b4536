/*
 * Lets NRouter supply an AbilityController's VNNOX service: map registers this object under that
 * class's name, and inject sets the target's vnnoxApi from a navigation lookup.
 */
package nova.android.vnnoxcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;

public class NovaAbilityControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(AbilityController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        AbilityController mAbilityController = (AbilityController) target;

        mAbilityController.vnnoxApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);
    }
}
