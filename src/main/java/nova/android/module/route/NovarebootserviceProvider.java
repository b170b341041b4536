package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.rebootservice.internal.impl.RebootApiImpl;

/**
 * Registers the reboot API under its full interface name.
 */
public class NovarebootserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.rebootservice.external.api.RebootApi", RebootApiImpl.class);
    }

    @Override
    public String getName() {
        return "NovarebootserviceProvider";
    }
}
