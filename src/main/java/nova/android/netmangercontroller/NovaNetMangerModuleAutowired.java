/*
 * Fills a NetMangerModule with five services from the router: the Wi-Fi access point API, the
 * Wi-Fi station API, the soft SIM API, the monitor service and the mobile module API. map
 * registers this injector keyed by the module's class name.
 */
package nova.android.netmangercontroller;

import nova.android.mobilecomponent.external.api.MobileModuleApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.monitorservice.external.api.IMonitorService;
import nova.android.netmangerservice.external.api.ISoftSimApi;
import nova.android.netmangerservice.external.api.IWifiApApi;
import nova.android.netmangerservice.external.api.IWifiStationApi;

public class NovaNetMangerModuleAutowired
        implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(NetMangerModule.class.getName(), this);
    }

    @Override
    public void inject(Object serviceProxy) {
        // The object passed in must be a NetMangerModule, or the cast throws ClassCastException.
        NetMangerModule serviceInstance = (NetMangerModule) serviceProxy;
        serviceInstance.mWifiAp = NRouter.getInstance().navigation(IWifiApApi.class);
        serviceInstance.mWifiStation = NRouter.getInstance().navigation(IWifiStationApi.class);
        serviceInstance.mISoftSimApi = NRouter.getInstance().navigation(ISoftSimApi.class);
        serviceInstance.mMonitorService = NRouter.getInstance().navigation(IMonitorService.class);
        serviceInstance.mobileApi = NRouter.getInstance().navigation(MobileModuleApi.class);
    }
}
