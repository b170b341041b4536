/*
 * Fills the service fields of a PowerManager instance by looking each one up through the NRouter
 * singleton. map registers this object with the router, keyed by PowerManager's fully qualified
 * class name. inject casts its argument, so anything other than a PowerManager throws
 * ClassCastException, and then assigns eight fields, one per interface lookup.
 */
package nova.android.powerservice.internal.contract;

import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.powerservice.external.api.ExternalRelayApi;
import nova.android.powerservice.external.api.FunctionRelayApi;
import nova.android.powerservice.external.api.NativeRelayApi;
import nova.android.powerservice.external.api.RelayApi;
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaPowerManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        // The key comes from getName at runtime, so it follows PowerManager if the class is
        // renamed or moved to another package.
        NRouter.getInstance().registerAutoWiredProxy(PowerManager.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        PowerManager injecting = (PowerManager) object;
        // No lookup result is checked before it is assigned, so whatever navigation returns for an
        // interface, null included, goes into the field unchanged.
        injecting.sysFileApi = NRouter.getInstance().navigation(ISysSettingFileOperateApi.class);
        injecting.sysInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        injecting.sp = NRouter.getInstance().navigation(ISharedPreference.class);
        injecting.relayApi = NRouter.getInstance().navigation(RelayApi.class);
        injecting.functionRelayApi = NRouter.getInstance().navigation(FunctionRelayApi.class);
        injecting.nativeRelayApi = NRouter.getInstance().navigation(NativeRelayApi.class);
        injecting.externalRelayApi = NRouter.getInstance().navigation(ExternalRelayApi.class);
        injecting.reportApi = NRouter.getInstance().navigation(CloudReportApi.class);
    }
}
