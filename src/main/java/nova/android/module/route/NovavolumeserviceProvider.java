/*
 * Registers one route with the NRouter singleton, mapping the volume service API's fully qualified
 * name to VolumeServiceImpl, and reports the provider's simple class name from getName.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.volumeservice.internal.impl.VolumeServiceImpl;

public class NovavolumeserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
            NRouter.getInstance().addRoute("nova.android.volumeservice.external.api.VolumeServiceApi", VolumeServiceImpl.class );
    }

    @Override
    public String getName() {
        return "NovavolumeserviceProvider";
    }
}
