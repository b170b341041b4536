/*
 * Registers itself with NRouter under TimeModule's class name; inject casts the given object to
 * TimeModule, throwing for other types, and sets its networkChange field from NRouter's
 * INetworkChangeApi lookup.
 */
package nova.android.timecontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netcomponent.external.api.INetworkChangeApi;

public class NovaTimeModuleAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(TimeModule.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        TimeModule t = (TimeModule) obj;
        t.networkChange = NRouter.getInstance().navigation(INetworkChangeApi.class);
    }
}
