/*
 * Fills a BrightnessServiceController's service fields from the NRouter registry. map registers
 * this object as the autowiring proxy keyed by the controller's fully qualified class name. inject
 * then takes a controller and assigns its brightness, LoRa, sensor and care service fields from
 * router lookups by interface type.
 */
package nova.android.brightnesscontroller;

import nova.android.brightnessservice.external.api.BrightnessServiceApi;
import nova.android.careservice.external.api.CareServiceApi;
import nova.android.loraservice.external.api.ILoraServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.sensorservice.external.api.ISensorBusinessApi;

public class NovaBrightnessServiceControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(BrightnessServiceController.class.getName(), this);
    }

    @Override
    public void inject(Object t) {
        // The cast throws ClassCastException for any object that is not a
        // BrightnessServiceController.
        BrightnessServiceController bean = (BrightnessServiceController)t;
        bean.brightnessService = NRouter.getInstance().navigation(BrightnessServiceApi.class);
        bean.loraService = NRouter.getInstance().navigation(ILoraServiceApi.class);
        bean.sensorApi = NRouter.getInstance().navigation(ISensorBusinessApi.class);
        bean.careApi = NRouter.getInstance().navigation(CareServiceApi.class);
    }
}
