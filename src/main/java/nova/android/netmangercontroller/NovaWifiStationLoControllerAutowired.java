/*
 * Puts the router's IWifiStationApi into a WifiStationLoController's mWifiStationApi field; map
 * registers this injector under that controller's class name.
 */
package nova.android.netmangercontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IWifiStationApi;

public class NovaWifiStationLoControllerAutowired
        implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(WifiStationLoController.class.getName(), this);
    }

    @Override
    public void inject(Object serviceProxy) {
        // inject expects a WifiStationLoController; any other type fails the cast with
        // ClassCastException.
        WifiStationLoController serviceInstance = (WifiStationLoController) serviceProxy;
        serviceInstance.mWifiStationApi = NRouter.getInstance().navigation(IWifiStationApi.class);
    }
}
