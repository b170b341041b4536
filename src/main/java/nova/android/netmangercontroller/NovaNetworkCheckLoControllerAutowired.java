/*
 * Injects the router's INetCheckApi into a NetworkCheckLoController's mNetCheck field; map
 * registers this injector under that controller's class name.
 */
package nova.android.netmangercontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.INetCheckApi;

public class NovaNetworkCheckLoControllerAutowired
        implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(NetworkCheckLoController.class.getName(), this);
    }

    @Override
    public void inject(Object serviceProxy) {
        // inject expects a NetworkCheckLoController; any other type fails the cast with
        // ClassCastException.
        NetworkCheckLoController serviceInstance = (NetworkCheckLoController) serviceProxy;
        serviceInstance.mNetCheck = NRouter.getInstance().navigation(INetCheckApi.class);
    }
}
