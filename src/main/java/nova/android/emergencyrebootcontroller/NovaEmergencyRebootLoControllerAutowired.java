/*
 * Maps EmergencyRebootLoController's class name to this injector in NRouter; inject sets that
 * controller's api field to the RebootApi from NRouter.navigation, overwriting any earlier value.
 */
package nova.android.emergencyrebootcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.rebootservice.external.api.RebootApi;

public class NovaEmergencyRebootLoControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(EmergencyRebootLoController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        EmergencyRebootLoController injectTarget = (EmergencyRebootLoController) target;
        // The field is written directly, so it must stay visible to this package.
        injectTarget.api = NRouter.getInstance().navigation(RebootApi.class);
    }
}
