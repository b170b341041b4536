/*
 * Registers with the router under WifiStationImpl's fully qualified name and fills its mDb field
 * with the shared-preference service.
 */
package nova.android.netmangerservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaWifiStationImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.netmangerservice.internal.impl.WifiStationImpl", this);
    }

    /**
     * Casts the component to WifiStationImpl, so any other type throws ClassCastException.
     */
    @Override
    public void inject(Object component) {

        ((WifiStationImpl) component).mDb= NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
