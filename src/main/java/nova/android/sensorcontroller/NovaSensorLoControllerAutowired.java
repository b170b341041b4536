/*
 * Registers with NRouter under SensorLoController's class name. On inject, it puts the service
 * looked up by the ISensorBusinessApi interface into that controller's mSensor field.
 */
package nova.android.sensorcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.sensorservice.external.api.ISensorBusinessApi;

public class NovaSensorLoControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SensorLoController.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        SensorLoController proxy = (SensorLoController) obj;
        proxy.mSensor = NRouter.getInstance().navigation(ISensorBusinessApi.class);
    }
}
