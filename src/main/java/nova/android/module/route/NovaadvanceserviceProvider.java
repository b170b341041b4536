package nova.android.module.route;

import nova.android.advanceservice.internal.impl.AdvanceServiceImpl;
import nova.android.advanceservice.internal.impl.AppManageImpl;
import nova.android.advanceservice.internal.impl.DevServiceImpl;
import nova.android.advanceservice.internal.impl.ServiceMangeImpl;
import nova.android.module.apiproxy.AdbServiceImplProxy;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

/**
 * Registers the advance service APIs with NRouter. Each key is the interface's full name as a
 * string, so moving or renaming an interface means editing it here too.
 */
public class NovaadvanceserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        // This key routes to a proxy class rather than to an internal implementation.
        NRouter.getInstance().addRoute("nova.android.advanceservice.external.api.AdbServiceApi", AdbServiceImplProxy.class);
        NRouter.getInstance().addRoute("nova.android.advanceservice.external.api.AdvanceServiceApi", AdvanceServiceImpl.class);
        NRouter.getInstance().addRoute("nova.android.advanceservice.external.api.AppManageApi", AppManageImpl.class);
        NRouter.getInstance().addRoute("nova.android.advanceservice.external.api.DevServiceApi", DevServiceImpl.class);
        NRouter.getInstance().addRoute("nova.android.advanceservice.external.api.ServiceMangeApi", ServiceMangeImpl.class);
    }

    @Override
    public String getName() {
        return "NovaadvanceserviceProvider";
    }
}
