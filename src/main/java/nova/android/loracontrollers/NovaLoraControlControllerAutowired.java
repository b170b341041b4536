/*
 * Supplies a LoraControlController with its controller-inject helper and its LoRa service, both
 * looked up through NRouter; map registers this syringe under the controller's fully qualified
 * class name so inject can be applied to that class.
 */
package nova.android.loracontrollers;

import nova.android.loraservice.external.api.ILoraControllerInject;
import nova.android.loraservice.external.api.ILoraServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaLoraControlControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.loracontrollers.LoraControlController", this);
    }

    @Override
    public void inject(Object o) {
        LoraControlController target = (LoraControlController) o;
        target.mControllerInject = NRouter.getInstance().navigation(ILoraControllerInject.class);
        target.mLoraService = NRouter.getInstance().navigation(ILoraServiceApi.class);
    }
}
