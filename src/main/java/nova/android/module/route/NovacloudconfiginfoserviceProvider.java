/*
 * Adds two routes to the shared NRouter, mapping the cloud config service and flow interface names
 * to CloudConfigServiceImpl and FlowImpl, and names itself through getName.
 */
package nova.android.module.route;

import nova.android.cloudconfiginfoservice.internal.impl.CloudConfigServiceImpl;
import nova.android.cloudconfiginfoservice.internal.impl.FlowImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovacloudconfiginfoserviceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        // Each call fetches the NRouter instance afresh; the provider keeps no reference to it.
        NRouter.getInstance().addRoute("nova.android.cloudconfiginfoservice.external.api.ICloudConfigService", CloudConfigServiceImpl.class);
        NRouter.getInstance().addRoute("nova.android.cloudconfiginfoservice.external.api.IFlow", FlowImpl.class);

    }

    @Override
    public String getName() {
        return ("NovacloudconfiginfoserviceProvider");
    }
}
