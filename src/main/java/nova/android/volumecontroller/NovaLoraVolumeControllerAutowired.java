/*
 * Supplies a LoraVolumeController with its volume service: map registers this injector with the
 * router under the controller's class name, and inject later sets the controller's
 * volumeServiceApi from the router.
 */
package nova.android.volumecontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.volumeservice.external.api.VolumeServiceApi;

public class NovaLoraVolumeControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LoraVolumeController.class.getName(), this);
    }

    @Override
    public void inject(Object controller) {
        LoraVolumeController castController = ((LoraVolumeController) controller);
        castController.volumeServiceApi = NRouter.getInstance().navigation(VolumeServiceApi.class);
    }
};
