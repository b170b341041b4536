/*
 * Supplies ConfigScreenLoController's service dependencies. map() registers this object with
 * NRouter under that class's name. inject() casts the given object to ConfigScreenLoController and
 * sets seven fields, each from an NRouter lookup by interface type.
 */
package nova.android.configscreencontroller;

import nova.android.cloudconfiginfoservice.external.api.ICloudConfigService;
import nova.android.configscreenservice.external.api.IConfigScreen;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.monitorservice.external.api.IMonitorReport;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.syssettingcomponent.external.api.ISysSettingSoftSpace;
import nova.android.videosourceservice.external.api.IVideoSourceService;

public class NovaConfigScreenLoControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ConfigScreenLoController.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // The cast throws ClassCastException for any other type, so only objects of the class
        // registered in map() may be passed in.
        ConfigScreenLoController configScreenLoController = (ConfigScreenLoController) object;
        // Each lookup is made anew on every inject() call, so an object injected twice gets
        // whatever NRouter returns the second time.
        configScreenLoController.mMonitorReport = NRouter.getInstance().navigation(IMonitorReport.class);
        configScreenLoController.mScreenConfig = NRouter.getInstance().navigation(IConfigScreen.class);
        configScreenLoController.mCloudConfigService = NRouter.getInstance().navigation(ICloudConfigService.class);
        configScreenLoController.mSysSettingSoftSpace = NRouter.getInstance().navigation(ISysSettingSoftSpace.class);
        configScreenLoController.mSoftSpace = NRouter.getInstance().navigation(ISoftSpace.class);
        configScreenLoController.playerApi = NRouter.getInstance().navigation(IPlayerApi.class);
        configScreenLoController.mVideoSource = NRouter.getInstance().navigation(IVideoSourceService.class);
    }
}
