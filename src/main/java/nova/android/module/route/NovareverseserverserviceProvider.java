/*
 * Routes the reverse server API interface name to ReverseServerImpl on the shared NRouter and
 * returns a fixed provider label from getName.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.reverseserverservice.internal.impl.ReverseServerImpl;

public class NovareverseserverserviceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.reverseserverservice.external.api.ReverseServerApi", ReverseServerImpl.class);
    }

    @Override
    public String getName() {
        return ("NovareverseserverserviceProvider");
    }
}
