/*
 * Registered with NRouter under EmergencyVnnoxModule's class name; inject sets the target's
 * vnnoxApi field to what NRouter.navigation returns for VnnoxServiceApi.
 */
package nova.android.emergencycloudcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;

public class NovaEmergencyVnnoxModuleAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(EmergencyVnnoxModule.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        EmergencyVnnoxModule injectTarget = (EmergencyVnnoxModule) target;
        // The field is written directly, so it needs at least package access.
        injectTarget.vnnoxApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);
    }
}
