/*
 * Registers this syringe with NRouter under ServiceManageLoController's class name; inject casts
 * the target to that controller and sets its serviceApi field to the ServiceMangeApi service
 * returned by NRouter's navigation.
 */
package nova.android.sysadvancecontroller;

import nova.android.advanceservice.external.api.ServiceMangeApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaServiceManageLoControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ServiceManageLoController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        ServiceManageLoController loController = (ServiceManageLoController) target;
        loController.serviceApi = NRouter.getInstance().navigation(ServiceMangeApi.class);
    }
}
