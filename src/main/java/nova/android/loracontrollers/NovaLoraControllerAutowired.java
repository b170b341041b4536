/*
 * Registers itself under LoraController's class name and, on inject, sets the controller's single
 * LoRa service field from an NRouter lookup of ILoraServiceApi.
 */
package nova.android.loracontrollers;

import nova.android.loraservice.external.api.ILoraServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaLoraControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.loracontrollers.LoraController", this);
    }

    @Override
    public void inject(Object o) {
        LoraController target = (LoraController) o;
        target.mLoraServiceApi = NRouter.getInstance().navigation(ILoraServiceApi.class);
    }
}
