package nova.android.lctdisplaycontrollers;

import nova.android.hwprocessorcomponent.external.api.ReceiveCardApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

/**
 * Fills ReceiveCardController's receive card API field from the router, keyed by that controller's
 * class name.
 */
public class NovaReceiveCardControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ReceiveCardController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // Only ReceiveCardController targets are valid here.
        ReceiveCardController class_target = (ReceiveCardController) target;
        class_target.receiveCardApi = NRouter.getInstance().navigation(ReceiveCardApi.class);
    }
}
