package nova.android.module.route;

import nova.android.module.apiproxy.GpsHandlerProxy;
import nova.android.module.apiproxy.GpsReadImplProxy;
import nova.android.module.apiproxy.MobileModuleImplProxy;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

/**
 * All three mobile APIs route to proxy classes.
 */
public class NovamobilecomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.mobilecomponent.external.api.MobileModuleApi", MobileModuleImplProxy.class);
        NRouter.getInstance().addRoute("nova.android.mobilecomponent.external.api.GpsHandlerApi", GpsHandlerProxy.class);
        // GpsApi routes to GpsReadImplProxy, not to GpsReadImpl directly.
        NRouter.getInstance().addRoute("nova.android.mobilecomponent.external.api.GpsApi", GpsReadImplProxy.class);
    }

    @Override
    public String getName() {
        return "NovamobilecomponentProvider";
    }
}
