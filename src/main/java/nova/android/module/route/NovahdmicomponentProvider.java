/*
 * Adds two HDMI component routes on the shared NRouter and reports a fixed provider name.
 */
package nova.android.module.route;

import nova.android.hdmicomponent.internal.impl.HdmiImpl;
import nova.android.hdmicomponent.internal.impl.HdmiInjectorImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovahdmicomponentProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        // The injector key sits under an external.contract package while the HDMI API key sits
        // under external.api, so each prefix must match its own interface.
        NRouter.getInstance().addRoute("nova.android.hdmicomponent.external.contract.IHdmiInjector", HdmiInjectorImpl.class);
        NRouter.getInstance().addRoute("nova.android.hdmicomponent.external.api.IHdmiApi", HdmiImpl.class);
    }

    @Override
    public String getName() {
        return ("NovahdmicomponentProvider");
    }
}
