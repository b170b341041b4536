/*
 * Injects six router-provided services into a LoraServiceController: the LoRa service, the sensor
 * business and sensor database APIs, and the brightness, volume and time services. map registers
 * this syringe under the controller's fully qualified class name, and inject resolves each
 * interface through NRouter.navigation and assigns it directly to the matching field.
 */
package nova.android.loracontrollers;

import nova.android.brightnessservice.external.api.BrightnessServiceApi;
import nova.android.loraservice.external.api.ILoraServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.sensorservice.external.api.ISensorBusinessApi;
import nova.android.sensorservice.external.api.ISensorDatabaseApi;
import nova.android.timeservice.external.api.TimeServiceApi;
import nova.android.volumeservice.external.api.VolumeServiceApi;

public class NovaLoraServiceControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.loracontrollers.LoraServiceController", this);
    }

    @Override
    public void inject(Object o) {
        // The cast requires the object passed to inject to be a LoraServiceController; anything
        // else throws ClassCastException before any field is set.
        LoraServiceController target = (LoraServiceController) o;
        target.mLoraService = NRouter.getInstance().navigation(ILoraServiceApi.class);
        target.mSensorService = NRouter.getInstance().navigation(ISensorBusinessApi.class);
        target.mSensorDatabase = NRouter.getInstance().navigation(ISensorDatabaseApi.class);
        target.mBrightnessService = NRouter.getInstance().navigation(BrightnessServiceApi.class);
        target.mVolumeService = NRouter.getInstance().navigation(VolumeServiceApi.class);
        target.mTimeService = NRouter.getInstance().navigation(TimeServiceApi.class);
    }
}
