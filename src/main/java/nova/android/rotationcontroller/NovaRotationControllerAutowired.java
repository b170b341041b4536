/*
 * Injection proxy for RotationController. map registers it with NRouter under RotationController's
 * class name. inject fills six service fields of the given controller with NRouter lookups:
 * playlist, rotation, soft space, cloud config, video source and player. The fields are set on the
 * passed instance, so each controller object needs its own inject call.
 */
package nova.android.rotationcontroller;

import nova.android.cloudconfiginfoservice.external.api.ICloudConfigService;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.playlistservice.external.api.IPlaylistServiceApi;
import nova.android.rotationcomponent.external.api.IRotationApi;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.videosourceservice.external.api.IVideoSourceService;

public class NovaRotationControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(
                RotationController.class.getName(),
                this
        );
    }

    @Override
    public void inject(Object obj) {
        // Throws ClassCastException when obj is not a RotationController, before any field is set.
        RotationController thiz = (RotationController) obj;
        thiz.mPlaylistService = NRouter.getInstance().navigation(IPlaylistServiceApi.class);
        thiz.rotationApi = NRouter.getInstance().navigation(IRotationApi.class);
        thiz.softSpace = NRouter.getInstance().navigation(ISoftSpace.class);
        thiz.cloudConfigService = NRouter.getInstance().navigation(ICloudConfigService.class);
        thiz.mVideoSource = NRouter.getInstance().navigation(IVideoSourceService.class);
        thiz.playerApi = NRouter.getInstance().navigation(IPlayerApi.class);
    }
}
