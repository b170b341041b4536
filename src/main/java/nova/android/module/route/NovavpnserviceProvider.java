/*
 * Adds one route to the NRouter singleton, mapping the VpnApi interface name to VpnImpl; getName
 * returns the provider's fixed label.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.vpnservice.internal.impl.VpnImpl;

public class NovavpnserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.vpnservice.external.api.VpnApi", VpnImpl.class);
    }

    @Override
    public String getName() {
        return "NovavpnserviceProvider";
    }
}
