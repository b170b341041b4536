/*
 * Maps EmergencyRebootAncientController's class name to this injector in the NRouter singleton;
 * inject fills the controller's api field with the RebootApi obtained from NRouter.navigation.
 */
package nova.android.emergencyrebootcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.rebootservice.external.api.RebootApi;

public class NovaEmergencyRebootAncientControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(EmergencyRebootAncientController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // Throws ClassCastException if target is not that controller.
        EmergencyRebootAncientController injectTarget = (EmergencyRebootAncientController) target;
        injectTarget.api = NRouter.getInstance().navigation(RebootApi.class);
    }
}
