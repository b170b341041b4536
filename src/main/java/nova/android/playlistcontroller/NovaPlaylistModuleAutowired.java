/*
 * Wires the service dependencies of PlaylistModule through NRouter. map registers this object with
 * the router as the auto-wired proxy under PlaylistModule's fully qualified class name. inject
 * then assigns sixteen fields of the given target, each with the object NRouter.navigation returns
 * for one service interface. No state is kept here between calls, and every injection does fresh
 * lookups through the router singleton.
 */
package nova.android.playlistcontroller;

import nova.android.cloudconfiginfoservice.external.api.ICloudConfigService;
import nova.android.configscreenservice.external.api.IAuthorization;
import nova.android.loginservice.external.api.ILoginApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.monitorservice.external.api.IMonitorService;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.playlistservice.external.api.ICheckPlayApi;
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi;
import nova.android.playlistservice.external.api.IPlayerOldDBCompatible;
import nova.android.playlistservice.external.api.IPlaylistServiceApi;
import nova.android.playlistservice.external.api.PlayServiceManageApi;
import nova.android.programtransferservice.external.api.ICleanerApi;
import nova.android.programtransferservice.external.api.IProgramDownloadApi;
import nova.android.rotationcomponent.external.api.IRotationApi;
import nova.android.screenpower.external.api.IScreenPowerServiceApi;
import nova.android.service.playlogservice.external.api.PlayErrorLogServiceApi;
import nova.android.softspacecomponent.external.api.ISoftSpace;

public class NovaPlaylistModuleAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        // The key is getName(), the fully qualified binary name, so moving or renaming
        // PlaylistModule changes the key this proxy is stored under.
        NRouter.getInstance().registerAutoWiredProxy(PlaylistModule.class.getName(), this);
    }

    /**
     * The target is cast to PlaylistModule at each assignment, so passing any other type throws
     * ClassCastException at the first line, before any field is set. Lookups run one by one in the
     * order written, and each assignment overwrites whatever the field held, including a value set
     * earlier by hand.
     */
    @Override
    public void inject(Object target) {
        ((PlaylistModule)target).playServiceApi = NRouter.getInstance().navigation(PlayServiceManageApi.class);
        ((PlaylistModule)target).playerApi = NRouter.getInstance().navigation(IPlayerApi.class);
        ((PlaylistModule)target).rotationApi = NRouter.getInstance().navigation(IRotationApi.class);
        ((PlaylistModule)target).softSpace = NRouter.getInstance().navigation(ISoftSpace.class);
        ((PlaylistModule)target).playerCompatible = NRouter.getInstance().navigation(IPlayerOldDBCompatible.class);
        ((PlaylistModule)target).authorApi = NRouter.getInstance().navigation(IAuthorization.class);
        ((PlaylistModule)target).playlistService = NRouter.getInstance().navigation(IPlaylistServiceApi.class);
        ((PlaylistModule)target).screenPowerService = NRouter.getInstance().navigation(IScreenPowerServiceApi.class);
        ((PlaylistModule)target).cloudConfigService = NRouter.getInstance().navigation(ICloudConfigService.class);
        ((PlaylistModule)target).loginService = NRouter.getInstance().navigation(ILoginApi.class);
        ((PlaylistModule)target).downloadApi = NRouter.getInstance().navigation(IProgramDownloadApi.class);
        ((PlaylistModule)target).cleanApi = NRouter.getInstance().navigation(ICleanerApi.class);
        ((PlaylistModule)target).playErrorLogServiceApi = NRouter.getInstance().navigation(PlayErrorLogServiceApi.class);
        ((PlaylistModule)target).checkPlayApi = NRouter.getInstance().navigation(ICheckPlayApi.class);
        ((PlaylistModule)target).globalSpotsServiceApi = NRouter.getInstance().navigation(IGlobalSpotsServiceApi.class);
        ((PlaylistModule)target).monitorService = NRouter.getInstance().navigation(IMonitorService.class);
      }
}
