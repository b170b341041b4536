/*
 * Fills a VolumeServiceController's two service fields from the router: map registers this
 * injector under the controller's class name, and inject looks up VolumeServiceApi and
 * ILoraServiceApi and assigns both.
 */
package nova.android.volumecontroller;

import nova.android.loraservice.external.api.ILoraServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.volumeservice.external.api.VolumeServiceApi;

public class NovaVolumeServiceControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(VolumeServiceController.class.getName(), this);
    }

    @Override
    public void inject(Object controller) {
        // The cast throws ClassCastException if any other object type is passed in.
        VolumeServiceController castController = ((VolumeServiceController) controller);
        castController.volumeServiceApi = NRouter.getInstance().navigation(VolumeServiceApi.class);
        castController.loraService = NRouter.getInstance().navigation(ILoraServiceApi.class);
    }
};
