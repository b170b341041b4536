/*
 * Registers two routes with the NRouter singleton, pairing the resolution-change contract name
 * with its implementation class and the video source service API name with a proxy class; getName
 * returns the provider's simple class name.
 */
package nova.android.module.route;

import nova.android.module.apiproxy.VideoSourceServiceImplProxy;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.videosourceservice.internal.impl.ResolutionChangedInjectorImpl;

public class NovavideosourceserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
            NRouter.getInstance().addRoute("nova.android.videosourceservice.external.contract.IResolutionChangedInjector", ResolutionChangedInjectorImpl.class );
            NRouter.getInstance().addRoute("nova.android.videosourceservice.external.api.IVideoSourceService", VideoSourceServiceImplProxy.class );
    }

    @Override
    public String getName() {
        return "NovavideosourceserviceProvider";
    }
}
