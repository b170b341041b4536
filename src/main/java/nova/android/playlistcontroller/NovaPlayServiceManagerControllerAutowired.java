/*
 * Registers itself with NRouter as the autowired proxy for PlayServiceManagerController, and on
 * inject casts the target and assigns its play service manager, player and authorization services,
 * each looked up by interface.
 */
package nova.android.playlistcontroller;

import nova.android.configscreenservice.external.api.IAuthorization;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.playlistservice.external.api.PlayServiceManageApi;

public class NovaPlayServiceManagerControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PlayServiceManagerController.class.getName(), this);
    }

    @Override
    public void inject(Object targetObj) {
        // A target of any other type makes this cast throw ClassCastException; each field receives
        // whatever navigation returns.
        PlayServiceManagerController target = (PlayServiceManagerController) targetObj;
                target.playServiceApi = NRouter.getInstance().navigation(PlayServiceManageApi.class);
                target.playerApi = NRouter.getInstance().navigation(IPlayerApi.class);
                target.authorApi = NRouter.getInstance().navigation(IAuthorization.class);
            
    }
}
