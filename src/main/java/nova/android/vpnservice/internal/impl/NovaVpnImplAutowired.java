/*
 * Injects dependencies into VpnImpl. map registers this proxy in NRouter, keyed by VpnImpl's class
 * name. inject casts the target and fills its shared-preference, system VPN setting and vnnox
 * request fields from NRouter lookups by interface.
 */
package nova.android.vpnservice.internal.impl;

import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingVpnApi;

public class NovaVpnImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {

        NRouter.getInstance().registerAutoWiredProxy(VpnImpl.class.getName(), this);

    }

    @Override
    public void inject(Object target) {
        VpnImpl activity = (VpnImpl) target;
        activity.sp = NRouter.getInstance().navigation(ISharedPreference.class);
        activity.sysVpnApi = NRouter.getInstance().navigation(ISysSettingVpnApi.class);
        activity.requestApi = NRouter.getInstance().navigation(VnnoxRequestApi.class);

    }

}
