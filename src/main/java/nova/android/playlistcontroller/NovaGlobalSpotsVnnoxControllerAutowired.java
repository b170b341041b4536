/*
 * Registers itself with NRouter as the autowired proxy for GlobalSpotsVnnoxController, and on
 * inject casts the target and sets its globalSpotsApi field to the IGlobalSpotsServiceApi that
 * NRouter resolves.
 */
package nova.android.playlistcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi;

public class NovaGlobalSpotsVnnoxControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(GlobalSpotsVnnoxController.class.getName(), this);
    }

    @Override
    public void inject(Object targetObj) {
        GlobalSpotsVnnoxController target = (GlobalSpotsVnnoxController) targetObj;
                target.globalSpotsApi = NRouter.getInstance().navigation(IGlobalSpotsServiceApi.class);
            
    }
}
