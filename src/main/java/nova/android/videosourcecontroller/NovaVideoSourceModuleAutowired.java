/*
 * Acts as the NRouter injection proxy for VideoSourceModule: map registers it under that class's
 * name, and inject looks up eight services through NRouter.navigation and stores each in the
 * module's matching field. The services are video source, shared preferences, sub-board injector,
 * system-setting file access, LCD screen, hardware monitor, receiver manager and sender manager.
 */
package nova.android.videosourcecontroller;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.hwmonitorcomponent.external.api.IHwMonitor;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ILcdScreenApi;
import nova.android.spliceservice.external.contract.ISubBoardControllerInject;
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi;
import nova.android.videosourceservice.external.api.IVideoSourceService;

public class NovaVideoSourceModuleAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(VideoSourceModule.class.getName(), this);
    }

    /**
     * Each field gets whatever navigation returns for its interface. Every assignment repeats the
     * cast, so an argument that is not a VideoSourceModule fails at the first cast with
     * ClassCastException, before any field is set.
     */
    @Override
    public void inject(Object object) {

        ((VideoSourceModule)object).mVideoSource = NRouter.getInstance().navigation(IVideoSourceService.class);
        ((VideoSourceModule)object).mDb = NRouter.getInstance().navigation(ISharedPreference.class);
        ((VideoSourceModule)object).subBoardInjector = NRouter.getInstance().navigation(ISubBoardControllerInject.class);
        ((VideoSourceModule)object).mSysFile = NRouter.getInstance().navigation(ISysSettingFileOperateApi.class);
        ((VideoSourceModule)object).mLcdScreenApi = NRouter.getInstance().navigation(ILcdScreenApi.class);
        ((VideoSourceModule)object).mIHwMonitor = NRouter.getInstance().navigation(IHwMonitor.class);
        ((VideoSourceModule)object).mReceiverManger = NRouter.getInstance().navigation(IReceiverManager.class);
        ((VideoSourceModule)object).mSenderManager = NRouter.getInstance().navigation(ISenderManager.class);
    }
}
