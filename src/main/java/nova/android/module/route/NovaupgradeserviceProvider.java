/*
 * Adds a single route on the NRouter singleton, mapping the UpgradeApi interface name to
 * UpgradeServiceImpl, and names itself through getName.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.upgradeservice.internal.impl.UpgradeServiceImpl;

public class NovaupgradeserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        // This literal key is the only link between the API name and the class.
        NRouter.getInstance().addRoute("nova.android.upgradeservice.external.api.UpgradeApi", UpgradeServiceImpl.class);
    }

    @Override
    public String getName() {
        return "NovaupgradeserviceProvider";
    }
}
