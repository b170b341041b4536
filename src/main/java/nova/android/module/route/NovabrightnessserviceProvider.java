/*
 * Hands the shared NRouter one pairing, the brightness service API interface name with
 * BrightnessServiceImplProxy, and reports a fixed label through getName.
 */
package nova.android.module.route;

import nova.android.module.apiproxy.BrightnessServiceImplProxy;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovabrightnessserviceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.brightnessservice.external.api.BrightnessServiceApi", BrightnessServiceImplProxy.class);
    }

    @Override
    public String getName() {
        return ("NovabrightnessserviceProvider");
    }
}
