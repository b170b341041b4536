/*
 * Registers itself with NRouter under LedControlModule's class name. The router can then call
 * inject on a LedControlModule and fill its network LED, LED and network-check fields with the
 * implementations it resolves for those interfaces.
 */
package nova.android.ledcontrolcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.INetCheckApi;
import nova.android.syssettingcomponent.external.api.ISysSettingLedApi;
import nova.android.syssettingcomponent.external.api.ISysSettingNetworkLedApi;

public class NovaLedControlModuleAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LedControlModule.class.getName(), this);
    }

    @Override
    public void inject(Object source) {

        LedControlModule obj = (LedControlModule) source;
        obj.networkLedApi = NRouter.getInstance().navigation(ISysSettingNetworkLedApi.class);
        obj.ledApi = NRouter.getInstance().navigation(ISysSettingLedApi.class);
        obj.mNetCheck = NRouter.getInstance().navigation(INetCheckApi.class);
    }
}
