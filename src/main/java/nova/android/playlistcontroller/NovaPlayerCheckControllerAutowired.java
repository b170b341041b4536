/*
 * Registers itself with NRouter as the autowired proxy for PlayerCheckController, and on inject
 * casts the target and assigns its play check service and play error log service, both resolved by
 * interface through NRouter navigation.
 */
package nova.android.playlistcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playlistservice.external.api.ICheckPlayApi;
import nova.android.service.playlogservice.external.api.PlayErrorLogServiceApi;

public class NovaPlayerCheckControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PlayerCheckController.class.getName(), this);
    }

    @Override
    public void inject(Object targetObj) {
        PlayerCheckController target = (PlayerCheckController) targetObj;
                target.checkPlayApi = NRouter.getInstance().navigation(ICheckPlayApi.class);
                target.playErrorLogServiceApi = NRouter.getInstance().navigation(PlayErrorLogServiceApi.class);
            
    }
}
