/*
 * Pairs two care service interface names with their implementation classes on the shared NRouter,
 * and gives the fixed name NovacareserviceProvider through getName.
 */
package nova.android.module.route;

import nova.android.careservice.internal.impl.CareAncientControlHandler;
import nova.android.careservice.internal.impl.CareServiceImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovacareserviceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        // Keys are plain strings, so the compiler does not check them against the interfaces they
        // name.
        NRouter.getInstance().addRoute("nova.android.careservice.external.api.CareServiceApi", CareServiceImpl.class);
        NRouter.getInstance().addRoute("nova.android.careservice.external.api.ICareAncientControlHandler", CareAncientControlHandler.class);
    }

    @Override
    public String getName() {
        return ("NovacareserviceProvider");
    }
}
