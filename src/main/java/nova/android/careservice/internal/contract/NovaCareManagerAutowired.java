/*
 * Autowiring proxy for CareManager. map registers this object with NRouter keyed by CareManager's
 * class name, and inject fills ten dependency fields on a passed CareManager. These cover shared
 * preferences, WebSocket and cloud access, system kernel and user info, soft space, location,
 * version and the care service itself. Each field is resolved through a separate NRouter lookup by
 * interface type, in the order written, and assigned directly, so the fields must stay visible to
 * this package.
 */
package nova.android.careservice.internal.contract;

import nova.android.careservice.external.api.CareServiceApi;
import nova.android.cloudcomponent.external.api.CloudLauncherApi;
import nova.android.cloudcomponent.external.api.InnerCloudApi;
import nova.android.cloudcomponent.external.api.WebSocketRequestApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.locationcomponent.external.api.ILocation;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;
import nova.android.versioncomponent.external.api.IVersionApi;

public class NovaCareManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(CareManager.class.getName(), this);
    }

    @Override
    public void inject(Object t) {
        CareManager bean = (CareManager)t;
        bean.sp = NRouter.getInstance().navigation(ISharedPreference.class);
        bean.wsRequestApi = NRouter.getInstance().navigation(WebSocketRequestApi.class);
        bean.cloudLauncherApi = NRouter.getInstance().navigation(CloudLauncherApi.class);
        bean.systemInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        bean.systemUserInfoApi = NRouter.getInstance().navigation(ISystemUserInfoApi.class);
        bean.softSpaceApi = NRouter.getInstance().navigation(ISoftSpace.class);
        bean.locationApi = NRouter.getInstance().navigation(ILocation.class);
        bean.versionApi = NRouter.getInstance().navigation(IVersionApi.class);
        bean.innerCloudApi = NRouter.getInstance().navigation(InnerCloudApi.class);
        // The manager reaches the care service through the same router registry as its other
        // dependencies, by the CareServiceApi interface.
        bean.careService = NRouter.getInstance().navigation(CareServiceApi.class);
    }
}
