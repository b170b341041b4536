/*
 * Hands the shared NRouter four relay routes for the power service and reports a fixed provider
 * name. The external and plain relay APIs map to internal impl classes; the function and native
 * relay APIs map to apiproxy classes.
 */
package nova.android.module.route;

import nova.android.module.apiproxy.FunctionRelayImplProxy;
import nova.android.module.apiproxy.NativeRelayImplProxy;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.powerservice.internal.impl.ExternalRelayImpl;
import nova.android.powerservice.internal.impl.RelayServiceImpl;

public class NovapowerserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.powerservice.external.api.ExternalRelayApi", ExternalRelayImpl.class);
        NRouter.getInstance().addRoute("nova.android.powerservice.external.api.RelayApi", RelayServiceImpl.class);
        NRouter.getInstance().addRoute("nova.android.powerservice.external.api.FunctionRelayApi", FunctionRelayImplProxy.class);
        NRouter.getInstance().addRoute("nova.android.powerservice.external.api.NativeRelayApi", NativeRelayImplProxy.class);
    }

    @Override
    public String getName() {
        // The label is a literal string and does not change if the class is renamed.
        return ("NovapowerserviceProvider");
    }
}
