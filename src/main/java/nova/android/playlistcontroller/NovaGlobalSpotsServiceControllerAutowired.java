/*
 * Injects services into GlobalSpotsServiceController through NRouter. map registers this object as
 * the autowired proxy under that class's name, and inject casts the target and assigns the global
 * spots, playlist, screen power, time and program transfer services, each looked up by its
 * interface.
 */
package nova.android.playlistcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi;
import nova.android.playlistservice.external.api.IPlaylistServiceApi;
import nova.android.programtransferservice.external.api.IProgramTransferApi;
import nova.android.screenpower.external.api.IScreenPowerServiceApi;
import nova.android.timeservice.external.api.TimeServiceApi;

public class NovaGlobalSpotsServiceControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(GlobalSpotsServiceController.class.getName(), this);
    }

    @Override
    public void inject(Object targetObj) {
        // A target that is not a GlobalSpotsServiceController makes this cast throw
        // ClassCastException; each field receives whatever navigation returns.
        GlobalSpotsServiceController target = (GlobalSpotsServiceController) targetObj;
                target.globalSpotsApi = NRouter.getInstance().navigation(IGlobalSpotsServiceApi.class);
                target.playlistServiceApi = NRouter.getInstance().navigation(IPlaylistServiceApi.class);
                target.screenPowerserviceApi = NRouter.getInstance().navigation(IScreenPowerServiceApi.class);
                target.timeServiceApi = NRouter.getInstance().navigation(TimeServiceApi.class);
                target.transferApi = NRouter.getInstance().navigation(IProgramTransferApi.class);
            
    }
}
