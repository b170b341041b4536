/*
 * Routes the color temperature API interface name to ColorTemperatureApiImplProxy on the shared
 * NRouter; that class comes from the apiproxy package rather than an internal impl package.
 */
package nova.android.module.route;

import nova.android.module.apiproxy.ColorTemperatureApiImplProxy;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovacolortemperatureserviceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.colortemperatureservice.external.api.ColorTemperatureApi", ColorTemperatureApiImplProxy.class);
    }

    @Override
    public String getName() {
        return ("NovacolortemperatureserviceProvider");
    }
}
