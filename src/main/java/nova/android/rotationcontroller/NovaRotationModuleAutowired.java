/*
 * Injection proxy for RotationModule. map registers it with NRouter under RotationModule's class
 * name. inject fills the given module's rotation, soft space, playlist and video source fields
 * with NRouter lookups, so each module object needs its own inject call.
 */
package nova.android.rotationcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playlistservice.external.api.IPlaylistServiceApi;
import nova.android.rotationcomponent.external.api.IRotationApi;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.videosourceservice.external.api.IVideoSourceService;

public class NovaRotationModuleAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(
                RotationModule.class.getName(),
                this
        );
    }

    @Override
    public void inject(Object obj) {
        // Throws ClassCastException when obj is not a RotationModule.
        RotationModule thiz = (RotationModule) obj;
        thiz.rotationApi = NRouter.getInstance().navigation(IRotationApi.class);
        thiz.softSpace = NRouter.getInstance().navigation(ISoftSpace.class);
        thiz.mPlaylistService = NRouter.getInstance().navigation(IPlaylistServiceApi.class);
        thiz.mVideoSource = NRouter.getInstance().navigation(IVideoSourceService.class);
    }
}
