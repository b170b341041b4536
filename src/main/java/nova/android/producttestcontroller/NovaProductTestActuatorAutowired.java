/*
 * Fills the twelve service fields of a ProductTestActuator, each from one NRouter lookup by
 * interface type. The services are kernel and user system info, sensors, the native relay, the
 * playlist, the mobile module, the mobile, ethernet and Wi-Fi station network APIs, the
 * connectivity check, network-change notification and the fan service. map registers this proxy
 * under ProductTestActuator's class name. inject casts its argument before assigning the fields.
 */
package nova.android.producttestcontroller;

import nova.android.mobilecomponent.external.api.MobileModuleApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.monitorservice.external.api.IFanService;
import nova.android.netcomponent.external.api.INetworkChangeApi;
import nova.android.netmangerservice.external.api.IEthernetNetApi;
import nova.android.netmangerservice.external.api.IMobileNetApi;
import nova.android.netmangerservice.external.api.INetCheckApi;
import nova.android.netmangerservice.external.api.IWifiStationApi;
import nova.android.playlistservice.external.api.IPlaylistServiceApi;
import nova.android.powerservice.external.api.NativeRelayApi;
import nova.android.sensorservice.external.api.ISensorBusinessApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;

public class NovaProductTestActuatorAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ProductTestActuator.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        ProductTestActuator injecting = (ProductTestActuator) object;
        // The fields are assigned directly, so each name here must match the field declared in
        // ProductTestActuator, including the m prefix, which only mSystemKernelInfo has.
        injecting.mSystemKernelInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        injecting.systemUserInfo = NRouter.getInstance().navigation(ISystemUserInfoApi.class);
        injecting.sensorApi = NRouter.getInstance().navigation(ISensorBusinessApi.class);
        // The field named relayApi receives the NativeRelayApi implementation, not the general
        // RelayApi that other wiring classes in this package assign to a field of the same name.
        injecting.relayApi = NRouter.getInstance().navigation(NativeRelayApi.class);
        injecting.playlistApi = NRouter.getInstance().navigation(IPlaylistServiceApi.class);
        injecting.mobileApi = NRouter.getInstance().navigation(MobileModuleApi.class);
        injecting.mobileNetApi = NRouter.getInstance().navigation(IMobileNetApi.class);
        injecting.ethernetNetApi = NRouter.getInstance().navigation(IEthernetNetApi.class);
        injecting.wifiStationApi = NRouter.getInstance().navigation(IWifiStationApi.class);
        injecting.netCheckApi = NRouter.getInstance().navigation(INetCheckApi.class);
        injecting.networkChangeApi = NRouter.getInstance().navigation(INetworkChangeApi.class);
        injecting.fanApi = NRouter.getInstance().navigation(IFanService.class);
    }
}
