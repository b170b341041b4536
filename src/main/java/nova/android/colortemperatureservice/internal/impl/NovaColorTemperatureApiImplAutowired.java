/*
 * Wires ColorTemperatureApiImpl: map registers this object with the router under that class name,
 * and inject fills its hardware receiver manager and kernel info fields through navigation.
 */
package nova.android.colortemperatureservice.internal.impl;

import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaColorTemperatureApiImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ColorTemperatureApiImpl.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        // The cast throws ClassCastException for any other object type.
        ColorTemperatureApiImpl api = (ColorTemperatureApiImpl) obj;
        api.hw = (NRouter.getInstance().navigation(IReceiverManager.class));
        api.infoApi = (NRouter.getInstance().navigation(ISystemKernelInfoApi.class));
    }
}
