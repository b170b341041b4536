/*
 * Lets NRouter wire a BindVnnoxController. map registers this object as its auto-wire proxy by
 * class name, and inject sets three fields from navigation lookups: the VNNOX service, the cloud
 * settings API and the data-channel service.
 */
package nova.android.vnnoxcontroller;

import nova.android.datachannelservice.external.api.DataChannelServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingCloudApi;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;

public class NovaBindVnnoxControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(BindVnnoxController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // Throws ClassCastException if target is not a BindVnnoxController.
        BindVnnoxController mBindVnnoxController = (BindVnnoxController) target;

        mBindVnnoxController.serviceApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);
        mBindVnnoxController.cloudApi = NRouter.getInstance().navigation(ISysSettingCloudApi.class);
        mBindVnnoxController.dataChannelService = NRouter.getInstance().navigation(DataChannelServiceApi.class);
    }
}
