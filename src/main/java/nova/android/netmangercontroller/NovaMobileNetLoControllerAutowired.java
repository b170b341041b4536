/*
 * Supplies a MobileNetLoController with three services from the router: the mobile net API, the
 * net check API and the mobile module API. map registers this injector under the controller's
 * class name.
 */
package nova.android.netmangercontroller;

import nova.android.mobilecomponent.external.api.MobileModuleApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IMobileNetApi;
import nova.android.netmangerservice.external.api.INetCheckApi;

public class NovaMobileNetLoControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(MobileNetLoController.class.getName(), this);
    }

    @Override
    public void inject(Object serviceProxy) {
        // The three fields are filled by separate lookups, so no assignment depends on another.
        MobileNetLoController serviceInstance = (MobileNetLoController) serviceProxy;
        serviceInstance.mMobileNet = NRouter.getInstance().navigation(IMobileNetApi.class);
        serviceInstance.mNetCheck = NRouter.getInstance().navigation(INetCheckApi.class);
        serviceInstance.mobileApi = NRouter.getInstance().navigation(MobileModuleApi.class);
    }
}
