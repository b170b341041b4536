package nova.android.vpncontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.vpnservice.external.api.VpnApi;

/**
 * Registers itself in NRouter under VpnController's class name, then on inject sets the
 * controller's vpnApi field from the router.
 */
public class NovaVpnControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {

        NRouter.getInstance().registerAutoWiredProxy(VpnController.class.getName(), this);

    }

    @Override
    public void inject(Object target) {
        VpnController activity = (VpnController) target;
        activity.vpnApi = NRouter.getInstance().navigation(VpnApi.class);

    }

}
