/*
 * Registers two Vnnox routes on the NRouter singleton: the IVnnoxAncientControlHandler name goes
 * to VnnoxAncientControlHandler, and the VnnoxServiceApi name goes to VnnoxServiceImpl.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.vnnoxservice.internal.impl.VnnoxAncientControlHandler;
import nova.android.vnnoxservice.internal.impl.VnnoxServiceImpl;

public class NovavnnoxserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        // Here the implementation keeps the interface's simple name without its leading I, unlike
        // the Impl-suffixed class on the next route.
        NRouter.getInstance().addRoute("nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler", VnnoxAncientControlHandler.class);
        NRouter.getInstance().addRoute("nova.android.vnnoxservice.external.api.VnnoxServiceApi", VnnoxServiceImpl.class);
    }

    @Override
    public String getName() {
        return "NovavnnoxserviceProvider";
    }
}
