/*
 * Adds two play log routes on the shared NRouter, the error log API to PlayErrorLogServiceImpl and
 * the log API to PlayLogServiceImpl, and reports a fixed name.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.service.playlogservice.internal.impl.PlayErrorLogServiceImpl;
import nova.android.service.playlogservice.internal.impl.PlayLogServiceImpl;

public class NovaplaylogserviceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        // Both keys carry the extra service segment, nova.android.service.playlogservice, in the
        // same way as the implementation packages.
        NRouter.getInstance().addRoute("nova.android.service.playlogservice.external.api.PlayErrorLogServiceApi", PlayErrorLogServiceImpl.class);
        NRouter.getInstance().addRoute("nova.android.service.playlogservice.external.api.PlayLogServiceApi", PlayLogServiceImpl.class);
    }

    @Override
    public String getName() {
        return ("NovaplaylogserviceProvider");
    }
}
