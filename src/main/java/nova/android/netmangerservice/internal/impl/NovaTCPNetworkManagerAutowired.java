/*
 * Registers with NRouter as the injector for TCPNetworkManager. inject looks up an
 * ISysSettingWifiApApi and assigns it to a static field, so every TCPNetworkManager shares the
 * value, not only the target passed in.
 */
package nova.android.netmangerservice.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingWifiApApi;

public class NovaTCPNetworkManagerAutowired implements IAutoWiredSyringe
{
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(TCPNetworkManager.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        TCPNetworkManager targetObj = (TCPNetworkManager) target;
        TCPNetworkManager.mSysWifiAp = NRouter.getInstance().navigation(ISysSettingWifiApApi.class);
    }
}
