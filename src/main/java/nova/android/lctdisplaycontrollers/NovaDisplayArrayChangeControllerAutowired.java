/*
 * Gives a DisplayArrayChangeController its array-change service. map registers this proxy under
 * the controller's class name, and inject assigns the service NRouter resolves to the target's
 * field.
 */
package nova.android.lctdisplaycontrollers;

import nova.android.lctservice.external.api.IDisplayArrayChangeService;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaDisplayArrayChangeControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(DisplayArrayChangeController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // Any other target type fails here with ClassCastException.
        DisplayArrayChangeController class_target = (DisplayArrayChangeController) target;
        class_target.mDisplayArrayChange = NRouter.getInstance().navigation(IDisplayArrayChangeService.class);
    }
}
