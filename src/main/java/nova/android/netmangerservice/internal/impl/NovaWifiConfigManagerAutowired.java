/*
 * Registers with the router under WifiConfigManager's fully qualified name and fills its local
 * business API field on injection.
 */
package nova.android.netmangerservice.internal.impl;

import nova.android.localsessioncomponent.external.api.ILocalBusinessApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaWifiConfigManagerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.netmangerservice.internal.impl.WifiConfigManager", this);
    }

    /**
     * Casts the component to WifiConfigManager, so passing any other type throws
     * ClassCastException.
     */
    @Override
    public void inject(Object component) {

        ((WifiConfigManager) component).mLocalBusinessApi= NRouter.getInstance().navigation(ILocalBusinessApi.class);
    }
}
