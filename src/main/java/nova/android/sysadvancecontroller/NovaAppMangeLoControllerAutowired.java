/*
 * Registers this syringe with NRouter under AppMangeLoController's class name; inject casts the
 * target to that controller and sets its appManger field to the AppManageApi service from
 * NRouter's navigation.
 */
package nova.android.sysadvancecontroller;

import nova.android.advanceservice.external.api.AppManageApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaAppMangeLoControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(AppMangeLoController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        AppMangeLoController loController = (AppMangeLoController) target;
        loController.appManger = NRouter.getInstance().navigation(AppManageApi.class);
    }
}
