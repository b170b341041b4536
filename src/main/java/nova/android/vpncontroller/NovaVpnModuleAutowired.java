package nova.android.vpncontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.vpnservice.external.api.VpnApi;

/**
 * Registers itself in NRouter under VpnModule's class name, then on inject sets the module's
 * vpnApi field from the router.
 */
public class NovaVpnModuleAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {

        NRouter.getInstance().registerAutoWiredProxy(VpnModule.class.getName(), this);

    }

    @Override
    public void inject(Object target) {
        VpnModule activity = (VpnModule) target;
        activity.vpnApi = NRouter.getInstance().navigation(VpnApi.class);

    }

}
