/*
 * Gives ProductTestManager its local business API. map registers this proxy with NRouter under
 * ProductTestManager's class name, and inject casts its argument and assigns localBusinessApi from
 * a router lookup.
 */
package nova.android.producttestcontroller;

import nova.android.localsessioncomponent.external.api.ILocalBusinessApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaProductTestManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ProductTestManager.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        ProductTestManager injecting = (ProductTestManager) object;
        injecting.localBusinessApi = NRouter.getInstance().navigation(ILocalBusinessApi.class);
    }
}
