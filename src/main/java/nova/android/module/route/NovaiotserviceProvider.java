/*
 * Routes the IoT service API interface name to IoTServiceImpl on the shared NRouter and returns
 * the label NovaiotserviceProvider from getName.
 */
package nova.android.module.route;

import nova.android.iotservice.internal.impl.IoTServiceImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovaiotserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.iotservice.external.api.IoTServiceApi", IoTServiceImpl.class);
    }

    @Override
    public String getName() {
        return ("NovaiotserviceProvider");
    }
}
