/*
 * Injects dependencies into VnnoxManager. map registers this proxy with the NRouter singleton
 * under VnnoxManager's fully qualified class name. inject casts the target and assigns eleven
 * fields, each to the service NRouter returns for one interface type. The services cover cloud and
 * websocket requests, shared preferences, system and user info, version, storage space, rotation
 * and the vnnox service itself.
 */
package nova.android.vnnoxservice.internal.contract;

import nova.android.cloudcomponent.external.api.CloudLauncherApi;
import nova.android.cloudcomponent.external.api.InnerCloudApi;
import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.cloudcomponent.external.api.WebSocketRequestApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.rotationcomponent.external.api.IRotationApi;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;
import nova.android.versioncomponent.external.api.IVersionApi;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;

public class NovaVnnoxManagerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(VnnoxManager.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // Throws ClassCastException if the router hands over an object of any other type.
        VnnoxManager activity = (VnnoxManager) target;
        // Each line assigns one field directly from a router lookup. A new dependency on
        // VnnoxManager needs both its field and a matching line here, or the field is never set by
        // injection.
        activity.wsRequestApi = NRouter.getInstance().navigation(WebSocketRequestApi.class);
        activity.sp = NRouter.getInstance().navigation(ISharedPreference.class);
        activity.cloudLauncherApi = NRouter.getInstance().navigation(CloudLauncherApi.class);
        activity.systemUserInfoApi = NRouter.getInstance().navigation(ISystemUserInfoApi.class);
        activity.versionApi = NRouter.getInstance().navigation(IVersionApi.class);
        activity.softSpaceApi = NRouter.getInstance().navigation(ISoftSpace.class);
        activity.systemInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        activity.rotationApi = NRouter.getInstance().navigation(IRotationApi.class);
        activity.requestApi = NRouter.getInstance().navigation(VnnoxRequestApi.class);
        activity.innerCloudApi = NRouter.getInstance().navigation(InnerCloudApi.class);
        activity.vnnoxService = NRouter.getInstance().navigation(VnnoxServiceApi.class);
    }

}
