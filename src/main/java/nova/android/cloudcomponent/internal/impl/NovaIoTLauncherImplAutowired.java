/*
 * Sets the mqttClient field of IoTLauncherImpl: map registers this object with NRouter under that
 * class's name, and inject fills the field from NRouter.
 */
package nova.android.cloudcomponent.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netcomponent.external.api.IMQTTClientApi;

public class NovaIoTLauncherImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(IoTLauncherImpl.class.getName(), this);
    }

    /**
     * The argument must be an IoTLauncherImpl, or the cast throws ClassCastException.
     */
    @Override
    public void inject(Object object) {
        ((IoTLauncherImpl) object).mqttClient = NRouter.getInstance().navigation(IMQTTClientApi.class);
    }
}
