/*
 * Gives a SoftSimController the mobile module API and the soft SIM API from the router; map
 * registers this injector under the controller's class name.
 */
package nova.android.netmangercontroller;

import nova.android.mobilecomponent.external.api.MobileModuleApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.ISoftSimApi;

public class NovaSoftSimControllerAutowired
        implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SoftSimController.class.getName(), this);
    }

    @Override
    public void inject(Object serviceProxy) {
        SoftSimController serviceInstance = (SoftSimController) serviceProxy;
        // mMobileNet is filled with the MobileModuleApi service.
        serviceInstance.mMobileNet = NRouter.getInstance().navigation(MobileModuleApi.class);
        serviceInstance.mISoftSimApi = NRouter.getInstance().navigation(ISoftSimApi.class);
    }
}
