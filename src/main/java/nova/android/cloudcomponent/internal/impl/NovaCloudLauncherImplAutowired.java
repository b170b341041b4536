/*
 * Sets the clientApi field of CloudLauncherImpl: map registers this object with NRouter under that
 * class's name, and inject fills the field with the web socket client API.
 */
package nova.android.cloudcomponent.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netcomponent.external.api.IWebSocketClientApi;

public class NovaCloudLauncherImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(CloudLauncherImpl.class.getName(), this);
    }

    /**
     * The argument must be a CloudLauncherImpl, or the cast throws ClassCastException.
     */
    @Override
    public void inject(Object object) {
        ((CloudLauncherImpl) object).clientApi = NRouter.getInstance().navigation(IWebSocketClientApi.class);
    }
}
