/*
 * Connects an IoTServiceImpl to the services it needs through NRouter. map registers this object
 * as the auto-wire proxy under that class's name. inject then fills the target's launcher,
 * shared-preference, system-info and inner-cloud fields with the implementations NRouter resolves
 * for their interfaces.
 */
package nova.android.iotservice.internal.impl;

import nova.android.cloudcomponent.external.api.InnerCloudApi;
import nova.android.cloudcomponent.external.api.IoTLauncherApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaIoTServiceImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(IoTServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // The cast throws ClassCastException if inject gets anything but an IoTServiceImpl, and
        // then no field is set.
        IoTServiceImpl class_target = (IoTServiceImpl) target;
        class_target.iotLauncher = NRouter.getInstance().navigation(IoTLauncherApi.class);
        class_target.sp = NRouter.getInstance().navigation(ISharedPreference.class);
        class_target.systemInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        class_target.innerCloudApi = NRouter.getInstance().navigation(InnerCloudApi.class);
    }
}
