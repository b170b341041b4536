/*
 * Registers itself with NRouter as the autowired proxy for GlobalSpotsLoController, and on inject
 * casts the target and assigns its global spots service and cleaner service, each resolved by
 * interface through NRouter navigation.
 */
package nova.android.playlistcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi;
import nova.android.programtransferservice.external.api.ICleanerApi;

public class NovaGlobalSpotsLoControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(GlobalSpotsLoController.class.getName(), this);
    }

    @Override
    public void inject(Object targetObj) {
        GlobalSpotsLoController target = (GlobalSpotsLoController) targetObj;
                target.globalSpotsApi = NRouter.getInstance().navigation(IGlobalSpotsServiceApi.class);
                target.cleanerApi = NRouter.getInstance().navigation(ICleanerApi.class);
            
    }
}
