/*
 * Autowiring proxy for ClearMediaLoController. map registers it with NRouter under the
 * controller's class name. inject assigns four dependencies on the passed controller, each looked
 * up from the router by interface: the media cleaner, global spots service, player and program
 * downloader.
 */
package nova.android.clearmediacontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi;
import nova.android.programtransferservice.external.api.ICleanerApi;
import nova.android.programtransferservice.external.api.IProgramDownloadApi;

public class NovaClearMediaLoControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ClearMediaLoController.class.getName(), this);
    }

    @Override
    public void inject(Object t) {
        // The argument must be a ClearMediaLoController, or the cast throws ClassCastException.
        ClearMediaLoController bean = (ClearMediaLoController)t;
        bean.clearMediaApi = NRouter.getInstance().navigation(ICleanerApi.class);
        bean.globalSpotsApi = NRouter.getInstance().navigation(IGlobalSpotsServiceApi.class);
        bean.playerApi = NRouter.getInstance().navigation(IPlayerApi.class);
        bean.downloaderApi = NRouter.getInstance().navigation(IProgramDownloadApi.class);
    }
}
