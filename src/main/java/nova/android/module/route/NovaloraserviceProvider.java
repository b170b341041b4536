/*
 * Adds three LoRa service routes on the shared NRouter, for controller inject, the service API and
 * the changed API, and returns a fixed label from getName.
 */
package nova.android.module.route;

import nova.android.loraservice.internal.ILoraChangedImpl;
import nova.android.loraservice.internal.LoraControllerInjectImpl;
import nova.android.module.apiproxy.LoraServiceImplProxy;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovaloraserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.loraservice.external.api.ILoraControllerInject", LoraControllerInjectImpl.class);
        // The service API key maps to a class from the apiproxy package, while the other two map
        // to classes imported straight from loraservice.internal, with no impl subpackage.
        NRouter.getInstance().addRoute("nova.android.loraservice.external.api.ILoraServiceApi", LoraServiceImplProxy.class);
        NRouter.getInstance().addRoute("nova.android.loraservice.external.api.ILoraChangedApi", ILoraChangedImpl.class);
    }

    @Override
    public String getName() {
        return ("NovaloraserviceProvider");
    }
}
