/*
 * Registers itself with NRouter as the autowiring proxy for AncientManager, and on inject sets
 * that manager's requestApi field from the router's ICareRequestApi lookup.
 */
package nova.android.careservice.internal.contract;

import nova.android.cloudcomponent.external.api.ICareRequestApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaAncientManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(AncientManager.class.getName(), this);
    }

    @Override
    public void inject(Object t) {
        AncientManager bean = (AncientManager)t;
        bean.requestApi = NRouter.getInstance().navigation(ICareRequestApi.class);
    }
}
