package nova.android.netcomponent.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netcomponent.external.api.INetworkChangeApi;

public class NovaServerApiImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        // Registers this syringe under ServerApiImpl's class name.
        NRouter.getInstance().registerAutoWiredProxy(ServerApiImpl.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        ServerApiImpl instance = (ServerApiImpl) object;
        // Assigns the field directly, so networkChangeApi must stay visible within the package.
        instance.networkChangeApi = NRouter.getInstance().navigation(INetworkChangeApi.class);
    }
}
