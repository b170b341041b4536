/*
 * map registers this object with NRouter under SensorDataHandler's class name. inject then fills
 * SensorDataHandler's mSpDatabase with the ISharedPreference that NRouter resolves.
 */
package nova.android.sensorservice.internal.contract;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaSensorDataHandlerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SensorDataHandler.class.getName(), this);
    }

    @Override
    public void inject(Object instance) {
        SensorDataHandler target = (SensorDataHandler) instance;
        // The field is static, so every SensorDataHandler shares whatever the latest injection
        // set.
        SensorDataHandler.mSpDatabase = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
