/*
 * Maps the revise service API interface name to ReviseServiceImpl on the shared NRouter; getName
 * returns NovareviseServiceProvider, which has a capital S unlike the other provider labels.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.reviseservice.internal.impl.ReviseServiceImpl;

public class NovareviseServiceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.reviseservice.external.api.IReviseServiceApi", ReviseServiceImpl.class);
    }

    @Override
    public String getName() {
        return ("NovareviseServiceProvider");
    }
}
