/*
 * Supplies a GlobalWorkManager with its player service: map registers this proxy with NRouter
 * under the manager's class name, and inject casts the target and sets playerApi from the router's
 * IPlayerApi lookup.
 */
package nova.android.playlistservice.internal.contract;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playcomponent.external.api.IPlayerApi;

public class NovaGlobalWorkManagerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(GlobalWorkManager.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        GlobalWorkManager obj = (GlobalWorkManager) target;

        obj.playerApi = NRouter.getInstance().navigation(IPlayerApi.class);

    }
}
