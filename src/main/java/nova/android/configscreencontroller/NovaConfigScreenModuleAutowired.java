/*
 * Supplies ConfigScreenModule's dependencies through NRouter. map() registers this object under
 * ConfigScreenModule's class name. inject() fills eleven service fields of the given module, each
 * from an NRouter lookup by interface type. Five of those types (IMonitorReport, IConfigScreen,
 * ICloudConfigService, ISoftSpace and IPlayerApi) are also injected into ConfigScreenLoController
 * by its own autowired class.
 */
package nova.android.configscreencontroller;

import nova.android.careservice.external.api.CareServiceApi;
import nova.android.cloudconfiginfoservice.external.api.ICloudConfigService;
import nova.android.configscreenservice.external.api.IConfigScreen;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.detectledpoint.external.api.IDetectPointServiceApi;
import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.monitorservice.external.api.IMonitorReport;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.rotationcomponent.external.api.IRotationApi;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaConfigScreenModuleAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ConfigScreenModule.class.getName(), this);
    }

    @Override
    public void inject(Object object) {

        // Casting first means a wrong argument fails with ClassCastException before any field is
        // written.
        ConfigScreenModule configScreenModule = (ConfigScreenModule) object;
        // Fields are set one after another with no null checks, so each field holds exactly what
        // navigation returned for its type.
        configScreenModule.mSenderManager = NRouter.getInstance().navigation(ISenderManager.class);
        configScreenModule.mKernelInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        configScreenModule.mSoftSpace = NRouter.getInstance().navigation(ISoftSpace.class);
        configScreenModule.mDb = NRouter.getInstance().navigation(ISharedPreference.class);
        configScreenModule.mScreenConfig = NRouter.getInstance().navigation(IConfigScreen.class);
        configScreenModule.mCareService = NRouter.getInstance().navigation(CareServiceApi.class);
        configScreenModule.mDetectPointService = NRouter.getInstance().navigation(IDetectPointServiceApi.class);
        configScreenModule.mMonitorReport = NRouter.getInstance().navigation(IMonitorReport.class);
        configScreenModule.mCloudConfigService = NRouter.getInstance().navigation(ICloudConfigService.class);
        configScreenModule.playerApi = NRouter.getInstance().navigation(IPlayerApi.class);
        configScreenModule.rotationApi = NRouter.getInstance().navigation(IRotationApi.class);
    }
}
