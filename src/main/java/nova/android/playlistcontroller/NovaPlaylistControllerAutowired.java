/*
 * Injects services into PlaylistController through NRouter. map registers this object as the
 * autowired proxy under that class's name, and inject casts the target and assigns the playlist,
 * program transfer, screen power, disk and play check services, each looked up by its interface.
 */
package nova.android.playlistcontroller;

import nova.android.diskcomponent.external.api.DiskApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playlistservice.external.api.ICheckPlayApi;
import nova.android.playlistservice.external.api.IPlaylistServiceApi;
import nova.android.programtransferservice.external.api.IProgramTransferApi;
import nova.android.screenpower.external.api.IScreenPowerServiceApi;

public class NovaPlaylistControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PlaylistController.class.getName(), this);
    }

    @Override
    public void inject(Object targetObj) {
        // A target that is not a PlaylistController makes this cast throw ClassCastException; each
        // field receives whatever navigation returns for its interface.
        PlaylistController target = (PlaylistController) targetObj;
                target.playlistServiceApi = NRouter.getInstance().navigation(IPlaylistServiceApi.class);
                target.transferApi = NRouter.getInstance().navigation(IProgramTransferApi.class);
                target.mScreenPowerService = NRouter.getInstance().navigation(IScreenPowerServiceApi.class);
                target.mDiskApi = NRouter.getInstance().navigation(DiskApi.class);
                target.checkPlayApi = NRouter.getInstance().navigation(ICheckPlayApi.class);
            
    }
}
