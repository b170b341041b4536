/*
 * Adds two routes to the NRouter singleton: the TimeChangeApi name goes to TimeChangeApiImpl and
 * the TimeServiceApi name goes to TimeServiceImpl.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.timeservice.internal.impl.TimeChangeApiImpl;
import nova.android.timeservice.internal.impl.TimeServiceImpl;

public class NovatimeserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        // Each route key is the fully qualified interface name written as a literal, so it must
        // match that name exactly.
        NRouter.getInstance().addRoute("nova.android.timeservice.external.api.TimeChangeApi", TimeChangeApiImpl.class);
        NRouter.getInstance().addRoute("nova.android.timeservice.external.api.TimeServiceApi", TimeServiceImpl.class);
    }

    @Override
    public String getName() {
        return "NovatimeserviceProvider";
    }
}
