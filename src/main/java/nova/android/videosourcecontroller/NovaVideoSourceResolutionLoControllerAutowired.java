/*
 * Acts as the NRouter injection proxy for VideoSourceResolutionLoController: map registers it
 * under that class name. inject then fills five fields of the given controller from
 * NRouter.navigation: video source service, player, reboot, rotation and shared preferences.
 */
package nova.android.videosourcecontroller;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.rebootservice.external.api.RebootApi;
import nova.android.rotationcomponent.external.api.IRotationApi;
import nova.android.videosourceservice.external.api.IVideoSourceService;

public class NovaVideoSourceResolutionLoControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(VideoSourceResolutionLoController.class.getName(), this);
    }

    /**
     * The cast is repeated for each field. An argument of any other type throws ClassCastException
     * on the first assignment, before any field is set.
     */
    @Override
    public void inject(Object object) {
        ((VideoSourceResolutionLoController)object).mVideoSource = NRouter.getInstance().navigation(IVideoSourceService.class);
        ((VideoSourceResolutionLoController)object).playerApi = NRouter.getInstance().navigation(IPlayerApi.class);
        ((VideoSourceResolutionLoController)object).rebootApi = NRouter.getInstance().navigation(RebootApi.class);
        ((VideoSourceResolutionLoController)object).rotationApi = NRouter.getInstance().navigation(IRotationApi.class);
        ((VideoSourceResolutionLoController)object).db = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
