/*
 * map registers this object with NRouter under SensorDatabaseImpl's class name. inject then sets
 * mSpDatabase on the given instance to the ISharedPreference that NRouter resolves.
 */
package nova.android.sensorservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaSensorDatabaseImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SensorDatabaseImpl.class.getName(), this);
    }

    @Override
    public void inject(Object instance) {
        // The cast throws ClassCastException if inject receives anything other than a
        // SensorDatabaseImpl.
        SensorDatabaseImpl moduleService = (SensorDatabaseImpl) instance;
        moduleService.mSpDatabase = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
