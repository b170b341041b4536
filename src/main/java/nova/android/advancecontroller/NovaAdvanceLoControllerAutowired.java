/*
 * Fills the two service fields of an AdvanceLoController with instances looked up through NRouter.
 * map registers this object with NRouter under the controller's class name.
 */
package nova.android.advancecontroller;

import nova.android.advanceservice.external.api.AdvanceServiceApi;
import nova.android.advanceservice.external.api.DevServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaAdvanceLoControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(
                AdvanceLoController.class.getName(), this);
    }

    @Override
    public void inject(Object o) {
        // Any object other than an AdvanceLoController makes this cast throw ClassCastException.
        AdvanceLoController advanceLoController = ((AdvanceLoController) o);
        advanceLoController.advanceApi =
                NRouter.getInstance().navigation(AdvanceServiceApi.class);


        advanceLoController.devServiceApi =
                NRouter.getInstance().navigation(DevServiceApi.class);

    }
}
