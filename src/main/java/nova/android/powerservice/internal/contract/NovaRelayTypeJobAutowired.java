/*
 * Supplies RelayTypeJob with its relay API. map registers this proxy with NRouter under
 * RelayTypeJob's class name, and inject casts its argument and sets relayApi from a router lookup.
 */
package nova.android.powerservice.internal.contract;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.powerservice.external.api.RelayApi;

public class NovaRelayTypeJobAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(RelayTypeJob.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        RelayTypeJob injecting = (RelayTypeJob) object;
        injecting.relayApi = NRouter.getInstance().navigation(RelayApi.class);
    }
}
