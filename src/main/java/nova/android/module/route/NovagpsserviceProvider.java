/*
 * Routes the GPS location API interface name to GpsLocationApiImpl on the shared NRouter and
 * returns the fixed label NovagpsserviceProvider from getName.
 */
package nova.android.module.route;

import nova.android.gpsservice.internal.impl.GpsLocationApiImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovagpsserviceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.gpsservice.external.api.GpsLocationApi", GpsLocationApiImpl.class);
    }

    @Override
    public String getName() {
        return ("NovagpsserviceProvider");
    }
}
