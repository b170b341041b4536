/*
 * Registers with NRouter as the field injector for DataChannelModule; inject casts the target and
 * fills its vnnox, care, data channel and cloud launcher service fields with the instances NRouter
 * resolves for each API.
 */
package nova.android.datachannelcontroller;

import nova.android.careservice.external.api.CareServiceApi;
import nova.android.cloudcomponent.external.api.CloudLauncherApi;
import nova.android.datachannelservice.external.api.DataChannelServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;

public class NovaDataChannelModuleAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(DataChannelModule.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        // Throws ClassCastException for any object that is not a DataChannelModule, and each call
        // overwrites all four fields again.
        DataChannelModule dataChannelModule = (DataChannelModule) obj;
        dataChannelModule.vnnoxService = NRouter.getInstance().navigation(VnnoxServiceApi.class);
        dataChannelModule.careService = NRouter.getInstance().navigation(CareServiceApi.class);
        dataChannelModule.dataChannelService = NRouter.getInstance().navigation(DataChannelServiceApi.class);
        dataChannelModule.mCloudLauncherService = NRouter.getInstance().navigation(CloudLauncherApi.class);
    }
}
