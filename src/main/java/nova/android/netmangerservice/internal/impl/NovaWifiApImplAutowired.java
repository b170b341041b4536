/*
 * Registers with the router under WifiApImpl's fully qualified name and fills four of its service
 * fields when asked to inject. Each inject call looks every service up again by interface type,
 * with no caching here.
 */
package nova.android.netmangerservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingWifiApApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;

public class NovaWifiApImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.netmangerservice.internal.impl.WifiApImpl", this);
    }

    /**
     * Assigns the Wi‑Fi AP settings, user info, kernel info and shared-preference services to
     * WifiApImpl; any other component type fails the cast.
     */
    @Override
    public void inject(Object component) {

        ((WifiApImpl) component).mSysWifiAp= NRouter.getInstance().navigation(ISysSettingWifiApApi.class);
        ((WifiApImpl) component).mSystemUserInfoApi= NRouter.getInstance().navigation(ISystemUserInfoApi.class);
        ((WifiApImpl) component).mKernelInfoApi= NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        ((WifiApImpl) component).mDb= NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
