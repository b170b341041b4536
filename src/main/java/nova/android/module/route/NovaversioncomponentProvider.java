/*
 * Maps the IVersionApi interface name to VersionImpl through one addRoute call on the NRouter
 * singleton; getName returns a constant label.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.versioncomponent.internal.impl.VersionImpl;

public class NovaversioncomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        // The interface is given as a string, so it is never loaded or type-checked here.
        NRouter.getInstance().addRoute("nova.android.versioncomponent.external.api.IVersionApi", VersionImpl.class);
    }

    @Override
    public String getName() {
        return "NovaversioncomponentProvider";
    }
}
