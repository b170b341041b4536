/*
 * Lets NRouter wire a VnnoxModule. map registers this object under that class's name, and inject
 * sets three fields, service, ledApi and networkChange, from navigation lookups for the VNNOX
 * service, network LED settings and network-change APIs.
 */
package nova.android.vnnoxcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netcomponent.external.api.INetworkChangeApi;
import nova.android.syssettingcomponent.external.api.ISysSettingNetworkLedApi;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;

public class NovaVnnoxModuleAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(VnnoxModule.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // A target that is not a VnnoxModule makes the cast throw.
        VnnoxModule mVnnoxModule = (VnnoxModule) target;

        mVnnoxModule.service = NRouter.getInstance().navigation(VnnoxServiceApi.class);
        mVnnoxModule.ledApi = NRouter.getInstance().navigation(ISysSettingNetworkLedApi.class);
        mVnnoxModule.networkChange = NRouter.getInstance().navigation(INetworkChangeApi.class);
    }
}
