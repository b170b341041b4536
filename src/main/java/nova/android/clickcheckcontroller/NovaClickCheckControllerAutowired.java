/*
 * Serves as the autowire proxy for ClickCheckController. map registers this object with the
 * NRouter singleton under that class's fully qualified name. inject later fills a given
 * controller's service fields. Each of the twenty fields is set to the instance that
 * NRouter.navigation returns for its interface type, so the controller does no lookups of its own.
 * map has to run before the router can find this proxy for a ClickCheckController.
 */
package nova.android.clickcheckcontroller;

import nova.android.brightnessservice.external.api.BrightnessServiceApi;
import nova.android.careservice.external.api.CareServiceApi;
import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.loraservice.external.api.ILoraServiceApi;
import nova.android.mobilecomponent.external.api.MobileModuleApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IEthernetNetApi;
import nova.android.netmangerservice.external.api.IMobileNetApi;
import nova.android.netmangerservice.external.api.INetCheckApi;
import nova.android.netmangerservice.external.api.IWifiApApi;
import nova.android.netmangerservice.external.api.IWifiStationApi;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.screenpower.external.api.IScreenPowerServiceApi;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;
import nova.android.timeservice.external.api.TimeServiceApi;
import nova.android.versioncomponent.external.api.IVersionApi;
import nova.android.videosourceservice.external.api.IVideoSourceService;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;
import nova.android.volumeservice.external.api.VolumeServiceApi;

public class NovaClickCheckControllerAutowired implements IAutoWiredSyringe{
    @Override
    public void map() {
        // The key is the class name string, so renaming or moving ClickCheckController changes the
        // key under which this proxy is found.
        NRouter.getInstance().registerAutoWiredProxy(ClickCheckController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {

        // The cast throws ClassCastException for any target that is not a ClickCheckController. A
        // null target passes the cast but fails with NullPointerException at the first field
        // assignment.
        ClickCheckController component = (ClickCheckController)target;
        // The fields are written directly, so they cannot be private on the controller. Each value
        // is whatever navigation returns for that type, and nothing here checks for a missing
        // service.
        component.versionApi = NRouter.getInstance().navigation(IVersionApi.class);
        component.sysInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        component.systemUserInfo = NRouter.getInstance().navigation(ISystemUserInfoApi.class);
        component.softSpaceApi = NRouter.getInstance().navigation(ISoftSpace.class);
        component.vnnoxService = NRouter.getInstance().navigation(VnnoxServiceApi.class);
        component.careApi = NRouter.getInstance().navigation(CareServiceApi.class);
        component.timeService = NRouter.getInstance().navigation(TimeServiceApi.class);
        component.screenPowerService = NRouter.getInstance().navigation(IScreenPowerServiceApi.class);
        component.volumeService = NRouter.getInstance().navigation(VolumeServiceApi.class);
        component.mVideoSouceService = NRouter.getInstance().navigation(IVideoSourceService.class);
        component.brightnessApi = NRouter.getInstance().navigation(BrightnessServiceApi.class);
        component.mReport = NRouter.getInstance().navigation(CloudReportApi.class);
        component.mLoraService = NRouter.getInstance().navigation(ILoraServiceApi.class);
        component.mEthernet = NRouter.getInstance().navigation(IEthernetNetApi.class);
        component.mWifiAp = NRouter.getInstance().navigation(IWifiApApi.class);
        component.mWifiStationApi = NRouter.getInstance().navigation(IWifiStationApi.class);
        component.mMobileNet = NRouter.getInstance().navigation(IMobileNetApi.class);
        component.mobileApi = NRouter.getInstance().navigation(MobileModuleApi.class);
        component.netCheckApi = NRouter.getInstance().navigation(INetCheckApi.class);
        component.playerApi = NRouter.getInstance().navigation(IPlayerApi.class);
    }
}
