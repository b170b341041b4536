/*
 * Injects the Wi-Fi access point API and the reboot API from the router into a WifiApLoController;
 * map registers this injector under the controller's class name.
 */
package nova.android.netmangercontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IWifiApApi;
import nova.android.rebootservice.external.api.RebootApi;

public class NovaWifiApLoControllerAutowired
        implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(WifiApLoController.class.getName(), this);
    }

    @Override
    public void inject(Object serviceProxy) {
        // inject expects a WifiApLoController; any other type fails the cast with
        // ClassCastException.
        WifiApLoController serviceInstance = (WifiApLoController) serviceProxy;
        serviceInstance.mWifiAp = NRouter.getInstance().navigation(IWifiApApi.class);
        serviceInstance.rebootApi = NRouter.getInstance().navigation(RebootApi.class);
    }
}
