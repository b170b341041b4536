/*
 * Acts as the NRouter field injector for SensorControllerModule. map registers it under the
 * module's class name, and inject assigns the LoRa controller injector and the sensor business and
 * database services, each looked up by interface.
 */
package nova.android.sensorcontroller;

import nova.android.loraservice.external.api.ILoraControllerInject;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.sensorservice.external.api.ISensorBusinessApi;
import nova.android.sensorservice.external.api.ISensorDatabaseApi;

public class NovaSensorControllerModuleAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SensorControllerModule.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        // obj must be a SensorControllerModule, or the cast throws.
        SensorControllerModule proxy = (SensorControllerModule) obj;
        proxy.mLoraControllerInjector = NRouter.getInstance().navigation(ILoraControllerInject.class);
        proxy.mSensor = NRouter.getInstance().navigation(ISensorBusinessApi.class);
        proxy.mSensorDatabase = NRouter.getInstance().navigation(ISensorDatabaseApi.class);
    }
}
