/*
 * Registered with NRouter under EmergencyVnnoxController's class name; inject casts the target and
 * sets its serviceApi field from NRouter.navigation(VnnoxServiceApi.class), replacing any earlier
 * value.
 */
package nova.android.emergencycloudcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;

public class NovaEmergencyVnnoxControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(EmergencyVnnoxController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // Passing an object of another class fails here with ClassCastException.
        EmergencyVnnoxController injectTarget = (EmergencyVnnoxController) target;
        injectTarget.serviceApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);
    }
}
