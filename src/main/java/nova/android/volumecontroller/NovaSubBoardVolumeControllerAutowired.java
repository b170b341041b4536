/*
 * Gives a SubBoardVolumeController its volume service: map registers this injector with the router
 * under that controller's class name, and inject later fills the controller's volumeServiceApi
 * field with the router's VolumeServiceApi.
 */
package nova.android.volumecontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.volumeservice.external.api.VolumeServiceApi;

public class NovaSubBoardVolumeControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SubBoardVolumeController.class.getName(), this);
    }

    @Override
    public void inject(Object controller) {
        SubBoardVolumeController castController = ((SubBoardVolumeController) controller);
        castController.volumeServiceApi = NRouter.getInstance().navigation(VolumeServiceApi.class);
    }
};
