/*
 * Injects the two router-provided dependencies of LoraControllersModule, the controller-inject
 * helper and the LoRa service API. map keys this syringe by the module's fully qualified class
 * name; inject overwrites both fields on the given object, which must be a LoraControllersModule.
 */
package nova.android.loracontrollers;

import nova.android.loraservice.external.api.ILoraControllerInject;
import nova.android.loraservice.external.api.ILoraServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaLoraControllersModuleAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.loracontrollers.LoraControllersModule", this);
    }

    @Override
    public void inject(Object o) {
        LoraControllersModule target = (LoraControllersModule) o;
        target.mControllerInject = NRouter.getInstance().navigation(ILoraControllerInject.class);
        target.mLoraService = NRouter.getInstance().navigation(ILoraServiceApi.class);
    }
}
