/*
 * Maps the protocol test service API interface name to ProtocolTestServiceImpl on the shared
 * NRouter and returns the fixed label NovaprotocoltestserviceProvider from getName.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.protocoltestservice.internal.impl.ProtocolTestServiceImpl;

public class NovaprotocoltestserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.protocoltestservice.external.api.ProtocolTestServiceApi", ProtocolTestServiceImpl.class);
    }

    @Override
    public String getName() {
        return ("NovaprotocoltestserviceProvider");
    }
}
