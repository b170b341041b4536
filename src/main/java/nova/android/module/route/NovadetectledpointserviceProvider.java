/*
 * Routes the detect point service API name to DetectPointServiceImplProxy on the shared NRouter;
 * the key's package segment is detectledpoint, not detectledpointservice.
 */
package nova.android.module.route;

import nova.android.module.apiproxy.DetectPointServiceImplProxy;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovadetectledpointserviceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.detectledpoint.external.api.IDetectPointServiceApi", DetectPointServiceImplProxy.class);
    }

    @Override
    public String getName() {
        return ("NovadetectledpointserviceProvider");
    }
}
