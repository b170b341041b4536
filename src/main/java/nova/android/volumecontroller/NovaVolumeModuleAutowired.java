/*
 * Fills a VolumeModule's volumeServiceApi field: map registers this injector with the router under
 * the module's class name, and inject later looks up VolumeServiceApi and assigns it to the
 * module.
 */
package nova.android.volumecontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.volumeservice.external.api.VolumeServiceApi;

public class NovaVolumeModuleAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(VolumeModule.class.getName(), this);
    }

    @Override
    public void inject(Object controller) {
        VolumeModule castController = ((VolumeModule) controller);
        castController.volumeServiceApi = NRouter.getInstance().navigation(VolumeServiceApi.class);
    }
};
