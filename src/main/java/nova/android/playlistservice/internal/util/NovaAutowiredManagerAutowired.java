/*
 * Gives an AutowiredManager its player service: map registers this proxy with NRouter under that
 * class's name, and inject casts the target and sets playerApi from the router's IPlayerApi
 * lookup.
 */
package nova.android.playlistservice.internal.util;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playcomponent.external.api.IPlayerApi;

public class NovaAutowiredManagerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(AutowiredManager.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        AutowiredManager obj = (AutowiredManager) target;

        obj.playerApi = NRouter.getInstance().navigation(IPlayerApi.class);

    }
}
