/*
 * Lets NRouter wire a VnnoxHeartBeatController: map registers this object under that class's name,
 * and inject casts the target and sets its serviceApi from the VNNOX service lookup.
 */
package nova.android.vnnoxcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;

public class NovaVnnoxHeartBeatControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(VnnoxHeartBeatController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        VnnoxHeartBeatController mVnnoxHeartBeatController = (VnnoxHeartBeatController) target;

        mVnnoxHeartBeatController.serviceApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);
    }
}
