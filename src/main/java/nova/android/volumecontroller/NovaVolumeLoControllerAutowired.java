/*
 * Supplies a VolumeLoController with its volume service: map registers this injector under the
 * controller's class name, and inject later assigns the router's VolumeServiceApi to the
 * controller's volumeServiceApi field.
 */
package nova.android.volumecontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.volumeservice.external.api.VolumeServiceApi;

public class NovaVolumeLoControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(VolumeLoController.class.getName(), this);
    }

    @Override
    public void inject(Object controller) {
        VolumeLoController castController = ((VolumeLoController) controller);
        castController.volumeServiceApi = NRouter.getInstance().navigation(VolumeServiceApi.class);
    }
};
