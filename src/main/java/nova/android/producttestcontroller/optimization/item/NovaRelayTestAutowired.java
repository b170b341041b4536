/*
 * Registers this injector with NRouter under RelayTest's full class name. On inject it resolves
 * NativeRelayApi through the router and stores it in the target's relayApi field.
 */
package nova.android.producttestcontroller.optimization.item;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.powerservice.external.api.NativeRelayApi;

public class NovaRelayTestAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(RelayTest.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        RelayTest o = (RelayTest) object;
        o.relayApi=NRouter.getInstance().navigation(NativeRelayApi.class);
    }
}
