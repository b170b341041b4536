/*
 * Gives a DisplayTestController its display-test service. map registers this proxy under the
 * controller's class name, and inject sets the field from NRouter.
 */
package nova.android.lctdisplaycontrollers;

import nova.android.lctservice.external.api.ILctDisplayTestService;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaDisplayTestControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(DisplayTestController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // A target of any other type fails this cast, and the field stays unset.
        DisplayTestController class_target = (DisplayTestController) target;
        class_target.mLctDisplayTestService = NRouter.getInstance().navigation(ILctDisplayTestService.class);
    }
}
