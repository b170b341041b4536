/*
 * Gives RelayServiceImpl its three relay back ends, native, external and function, each looked up
 * from NRouter by interface type. map registers this proxy under RelayServiceImpl's class name.
 * inject casts its argument and assigns the three fields; none of the lookups uses another's
 * result, so their order carries no meaning.
 */
package nova.android.powerservice.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.powerservice.external.api.ExternalRelayApi;
import nova.android.powerservice.external.api.FunctionRelayApi;
import nova.android.powerservice.external.api.NativeRelayApi;

public class NovaRelayServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(RelayServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        RelayServiceImpl injecting = (RelayServiceImpl) object;
        injecting.nativeRelayApi = NRouter.getInstance().navigation(NativeRelayApi.class);
        injecting.externalRelayApi = NRouter.getInstance().navigation(ExternalRelayApi.class);
        injecting.functionRelayApi = NRouter.getInstance().navigation(FunctionRelayApi.class);
    }
}
