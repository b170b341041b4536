/*
 * Supplies the service fields of CloudPlaylistLoController when it is injected through NRouter.
 * map registers this object as the autowired proxy under that class's name, and inject casts the
 * target and assigns seven services, each looked up by interface: program download,
 * VnnoxServiceApi, playlist service, player, play check, report config and local business.
 */
package nova.android.playlistcontroller;

import nova.android.cloudcomponent.external.api.ReportConfigApi;
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.playlistservice.external.api.ICheckPlayApi;
import nova.android.playlistservice.external.api.IPlaylistServiceApi;
import nova.android.programtransferservice.external.api.IProgramDownloadApi;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;

public class NovaCloudPlaylistLoControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(CloudPlaylistLoController.class.getName(), this);
    }

    @Override
    public void inject(Object targetObj) {
        // A target of any other type makes this cast throw ClassCastException; each field receives
        // whatever navigation returns for its interface.
        CloudPlaylistLoController target = (CloudPlaylistLoController) targetObj;
                target.programDownloader = NRouter.getInstance().navigation(IProgramDownloadApi.class);
                target.vnnoxServiceApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);
                target.playListServiceApi = NRouter.getInstance().navigation(IPlaylistServiceApi.class);
                target.playerApi = NRouter.getInstance().navigation(IPlayerApi.class);
                target.checkPlayApi = NRouter.getInstance().navigation(ICheckPlayApi.class);
                target.reportConfigApi = NRouter.getInstance().navigation(ReportConfigApi.class);
                target.localBusinessApi = NRouter.getInstance().navigation(ILocalBusinessApi.class);
            
    }
}
