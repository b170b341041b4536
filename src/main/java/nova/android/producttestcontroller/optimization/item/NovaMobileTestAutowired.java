/*
 * Lets NRouter wire MobileTest: map registers this object under MobileTest's full class name, and
 * inject stores the router's MobileModuleApi service in the instance's mobileApi field.
 */
package nova.android.producttestcontroller.optimization.item;

import nova.android.mobilecomponent.external.api.MobileModuleApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaMobileTestAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(MobileTest.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        MobileTest o = (MobileTest) object;
        o.mobileApi=NRouter.getInstance().navigation(MobileModuleApi.class);
    }
}
