/*
 * Injects the router's IEthernetNetApi into an EthernetNetLoController's mEthernet field; map
 * registers this injector under that controller's class name.
 */
package nova.android.netmangercontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IEthernetNetApi;

public class NovaEthernetNetLoControllerAutowired
        implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(EthernetNetLoController.class.getName(), this);
    }

    @Override
    public void inject(Object serviceProxy) {
        // inject expects an EthernetNetLoController; any other type fails the cast with
        // ClassCastException.
        EthernetNetLoController serviceInstance = (EthernetNetLoController) serviceProxy;
        serviceInstance.mEthernet = NRouter.getInstance().navigation(IEthernetNetApi.class);
    }
}
