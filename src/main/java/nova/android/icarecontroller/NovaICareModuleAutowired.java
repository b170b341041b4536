/*
 * Wires an ICareModule's four service fields through NRouter. map registers this proxy under the
 * module's qualified class name. inject then casts the target it is given and sets the care,
 * brightness, point-detection and network-change services, each fetched by its interface class.
 */
package nova.android.icarecontroller;

import nova.android.brightnessservice.external.api.BrightnessServiceApi;
import nova.android.careservice.external.api.CareServiceApi;
import nova.android.detectledpoint.external.api.IDetectPointServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netcomponent.external.api.INetworkChangeApi;

public class NovaICareModuleAutowired implements IAutoWiredSyringe{

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.icarecontroller.ICareModule",NovaICareModuleAutowired.this);
    }
    @Override
    public void inject(Object target) {
        ICareModule proxyTarget= (ICareModule) target;
        // Each assignment overwrites its field on every call, so inject can run again on the same
        // module.
        proxyTarget.service =(CareServiceApi)NRouter.getInstance().navigation(CareServiceApi.class);
        proxyTarget.brightness =(BrightnessServiceApi)NRouter.getInstance().navigation(BrightnessServiceApi.class);
        proxyTarget.spotInspection =(IDetectPointServiceApi)NRouter.getInstance().navigation(IDetectPointServiceApi.class);
        proxyTarget.networkChange =(INetworkChangeApi)NRouter.getInstance().navigation(INetworkChangeApi.class);
    }
}
