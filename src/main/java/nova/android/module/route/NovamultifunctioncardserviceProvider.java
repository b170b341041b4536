/*
 * Routes the multifunction card API interface name to MultiFunctionCardImplProxy, a class from the
 * apiproxy package, on the shared NRouter, and names itself through getName.
 */
package nova.android.module.route;

import nova.android.module.apiproxy.MultiFunctionCardImplProxy;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovamultifunctioncardserviceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.multifunctioncardservice.external.api.MultiFunctionCardApi", MultiFunctionCardImplProxy.class);
    }

    @Override
    public String getName() {
        return ("NovamultifunctioncardserviceProvider");
    }
}
