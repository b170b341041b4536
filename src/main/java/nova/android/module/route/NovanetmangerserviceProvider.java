package nova.android.module.route;

import nova.android.module.apiproxy.MobileNetImplProxy;
import nova.android.module.apiproxy.SoftSimImplProxy;
import nova.android.module.apiproxy.WifiApImplProxy;
import nova.android.module.apiproxy.WifiStationImplProxy;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.internal.impl.EthernetNetImpl;
import nova.android.netmangerservice.internal.impl.NetCheckImpl;
import nova.android.netmangerservice.internal.impl.NetworkImpl;

/**
 * Registers the network manager APIs with NRouter under their full interface names. Ethernet, net
 * check and network route to implementations. SIM, Wi-Fi and mobile net route to proxy classes.
 */
public class NovanetmangerserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.netmangerservice.external.api.IEthernetNetApi", EthernetNetImpl.class);
        NRouter.getInstance().addRoute("nova.android.netmangerservice.external.api.INetCheckApi", NetCheckImpl.class);
        NRouter.getInstance().addRoute("nova.android.netmangerservice.external.api.INetWorkApi", NetworkImpl.class);
        // From here on each key routes to a class in the apiproxy package.
        NRouter.getInstance().addRoute("nova.android.netmangerservice.external.api.ISoftSimApi", SoftSimImplProxy.class);
        NRouter.getInstance().addRoute("nova.android.netmangerservice.external.api.IWifiApApi", WifiApImplProxy.class);
        NRouter.getInstance().addRoute("nova.android.netmangerservice.external.api.IWifiStationApi", WifiStationImplProxy.class);
        NRouter.getInstance().addRoute("nova.android.netmangerservice.external.api.IMobileNetApi", MobileNetImplProxy.class);
    }

    @Override
    public String getName() {
        return "NovanetmangerserviceProvider";
    }
}
