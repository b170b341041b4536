/*
 * Adds two sensor service routes on the shared NRouter, the database API to the internal
 * SensorDatabaseImpl and the business API to SensorBusinessImplProxy from the apiproxy package,
 * and returns a fixed label from getName.
 */
package nova.android.module.route;

import nova.android.module.apiproxy.SensorBusinessImplProxy;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.sensorservice.internal.impl.SensorDatabaseImpl;

public class NovasensorserviceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.sensorservice.external.api.ISensorDatabaseApi", SensorDatabaseImpl.class);
        NRouter.getInstance().addRoute("nova.android.sensorservice.external.api.ISensorBusinessApi", SensorBusinessImplProxy.class);
    }

    @Override
    public String getName() {
        return ("NovasensorserviceProvider");
    }
}
