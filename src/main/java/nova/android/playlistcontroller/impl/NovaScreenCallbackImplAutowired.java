/*
 * Wires the service dependencies of ScreenCallbackImpl through NRouter. map registers this object
 * as the auto-wired proxy under ScreenCallbackImpl's class name. inject fills eleven fields of the
 * target: play and error logging, global spots, sensors, the playlist service, kernel info, the
 * player, program download, screen config, fonts and network checks.
 */
package nova.android.playlistcontroller.impl;

import nova.android.configscreenservice.external.api.IConfigScreen;
import nova.android.fontcomonent.external.api.IFontApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.INetCheckApi;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi;
import nova.android.playlistservice.external.api.IPlaylistServiceApi;
import nova.android.programtransferservice.external.api.IProgramDownloadApi;
import nova.android.sensorservice.external.api.ISensorDatabaseApi;
import nova.android.service.playlogservice.external.api.PlayErrorLogServiceApi;
import nova.android.service.playlogservice.external.api.PlayLogServiceApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaScreenCallbackImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ScreenCallbackImpl.class.getName(), this);
    }

    /**
     * A target that is not a ScreenCallbackImpl fails with ClassCastException on the first
     * assignment, leaving every field unset. Each field is overwritten by a fresh router lookup on
     * every call, so injecting twice replaces earlier values.
     */
    @Override
    public void inject(Object target) {
        ((ScreenCallbackImpl)target).playLogServiceApi = NRouter.getInstance().navigation(PlayLogServiceApi.class);
        ((ScreenCallbackImpl)target).globalSpotsApi = NRouter.getInstance().navigation(IGlobalSpotsServiceApi.class);
        ((ScreenCallbackImpl)target).sensorApi = NRouter.getInstance().navigation(ISensorDatabaseApi.class);
        ((ScreenCallbackImpl)target).playlistService = NRouter.getInstance().navigation(IPlaylistServiceApi.class);
        ((ScreenCallbackImpl)target).systemKernel = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        ((ScreenCallbackImpl)target).playerApi = NRouter.getInstance().navigation(IPlayerApi.class);
        ((ScreenCallbackImpl)target).programDownloader = NRouter.getInstance().navigation(IProgramDownloadApi.class);
        ((ScreenCallbackImpl)target).configScreen = NRouter.getInstance().navigation(IConfigScreen.class);
        ((ScreenCallbackImpl)target).fontApi = NRouter.getInstance().navigation(IFontApi.class);
        ((ScreenCallbackImpl)target).playErrorLogServiceApi = NRouter.getInstance().navigation(PlayErrorLogServiceApi.class);
        ((ScreenCallbackImpl)target).netCheckApi = NRouter.getInstance().navigation(INetCheckApi.class);
      }
}
