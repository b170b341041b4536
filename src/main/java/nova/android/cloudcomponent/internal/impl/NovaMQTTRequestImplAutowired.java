/*
 * Sets the clientApi field of MQTTRequestImpl: map registers this object with NRouter under that
 * class's name, and inject fills the field from NRouter.
 */
package nova.android.cloudcomponent.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netcomponent.external.api.IMQTTClientApi;

public class NovaMQTTRequestImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(MQTTRequestImpl.class.getName(), this);
    }

    /**
     * The argument must be an MQTTRequestImpl, or the cast throws ClassCastException.
     */
    @Override
    public void inject(Object object) {
        ((MQTTRequestImpl) object).clientApi = NRouter.getInstance().navigation(IMQTTClientApi.class);
    }
}
