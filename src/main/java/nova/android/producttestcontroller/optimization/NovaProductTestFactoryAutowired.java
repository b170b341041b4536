/*
 * Links ProductTestFactory to the NRouter singleton: map registers this object under the class's
 * full name, and inject sets localBusinessApi to the ILocalBusinessApi service the router
 * resolves.
 */
package nova.android.producttestcontroller.optimization;

import nova.android.localsessioncomponent.external.api.ILocalBusinessApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaProductTestFactoryAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ProductTestFactory.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // Passing anything but a ProductTestFactory throws ClassCastException here.
        ProductTestFactory o = (ProductTestFactory) object;
        o.localBusinessApi=NRouter.getInstance().navigation(ILocalBusinessApi.class);
    }
}
