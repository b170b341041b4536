/*
 * Injects the router's INetWorkApi into a NetworkLoController's netWorkApi field; map registers
 * this injector under that controller's class name.
 */
package nova.android.netmangercontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.INetWorkApi;

public class NovaNetworkLoControllerAutowired
        implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(NetworkLoController.class.getName(), this);
    }

    @Override
    public void inject(Object serviceProxy) {
        // inject expects a NetworkLoController; any other type fails the cast with
        // ClassCastException.
        NetworkLoController serviceInstance = (NetworkLoController) serviceProxy;
        serviceInstance.netWorkApi = NRouter.getInstance().navigation(INetWorkApi.class);
    }
}
