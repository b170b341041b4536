/*
 * Maps the data channel service API interface name to DataChannelServiceImpl on the shared NRouter
 * and reports the provider name NovadatachannelserviceProvider through getName.
 */
package nova.android.module.route;

import nova.android.datachannelservice.internal.impl.DataChannelServiceImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovadatachannelserviceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.datachannelservice.external.api.DataChannelServiceApi", DataChannelServiceImpl.class);
    }

    @Override
    public String getName() {
        return ("NovadatachannelserviceProvider");
    }
}
