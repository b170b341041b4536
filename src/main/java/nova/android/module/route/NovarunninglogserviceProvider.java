package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.runninglogservice.internal.impl.RunningLogImpl;
import nova.android.runninglogservice.internal.impl.SystemLogImpl;

/**
 * Registers the running and system log APIs under their full interface names.
 */
public class NovarunninglogserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.runninglogservice.external.api.RunningLogApi", RunningLogImpl.class);
        NRouter.getInstance().addRoute("nova.android.runninglogservice.external.api.ISystemLogApi", SystemLogImpl.class);
    }

    @Override
    public String getName() {
        return "NovarunninglogserviceProvider";
    }
}
