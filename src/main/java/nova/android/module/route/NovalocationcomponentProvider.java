/*
 * Maps the location component interface ILocation to LocationImpl on the shared NRouter and
 * returns the fixed label NovalocationcomponentProvider from getName.
 */
package nova.android.module.route;

import nova.android.locationcomponent.internal.impl.LocationImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovalocationcomponentProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.locationcomponent.external.api.ILocation", LocationImpl.class);
    }

    @Override
    public String getName() {
        return ("NovalocationcomponentProvider");
    }
}
