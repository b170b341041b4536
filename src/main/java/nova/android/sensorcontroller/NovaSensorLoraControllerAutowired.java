/*
 * Acts as the NRouter field injector for SensorLoraController, registered under that class's name.
 * It gives the controller both the sensor database and sensor business services, each looked up by
 * interface.
 */
package nova.android.sensorcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.sensorservice.external.api.ISensorBusinessApi;
import nova.android.sensorservice.external.api.ISensorDatabaseApi;

public class NovaSensorLoraControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SensorLoraController.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        // obj must be a SensorLoraController, or the cast throws.
        SensorLoraController proxy = (SensorLoraController) obj;
        proxy.mSensorDatabase = NRouter.getInstance().navigation(ISensorDatabaseApi.class);
        proxy.mSensor = NRouter.getInstance().navigation(ISensorBusinessApi.class);
    }
}
