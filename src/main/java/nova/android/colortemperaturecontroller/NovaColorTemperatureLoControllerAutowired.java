/*
 * Wires ColorTemperatureLoController: map registers this object under the controller's class name,
 * and inject fills its color temperature API and receiver manager fields from the router.
 */
package nova.android.colortemperaturecontroller;

import nova.android.colortemperatureservice.external.api.ColorTemperatureApi;
import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaColorTemperatureLoControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ColorTemperatureLoController.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        // Any other object type makes this cast throw ClassCastException.
        ColorTemperatureLoController api = (ColorTemperatureLoController) obj;
        api.api = (NRouter.getInstance().navigation(ColorTemperatureApi.class));
        api.receiverManager = (NRouter.getInstance().navigation(IReceiverManager.class));

    }
}
