/*
 * Injection helper for NovaSnmpForTaurus. map registers this object with NRouter under that
 * class's name. inject fills the target's eight public service fields with whatever NRouter's
 * navigation returns for each interface. NovaSnmpForTaurus calls these services directly from its
 * overrides, so injection has to happen before any of its getters run.
 */
package nova.android.snmpcontroller;

import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.monitorservice.external.api.IMonitorService;
import nova.android.screenpower.external.api.IScreenPowerServiceApi;
import nova.android.sensorservice.external.api.ISensorBusinessApi;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.versioncomponent.external.api.IVersionApi;

public class NovaNovaSnmpForTaurusAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(NovaSnmpForTaurus.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // The cast throws ClassCastException for any other target type; map keys this proxy to
        // NovaSnmpForTaurus's class name.
        NovaSnmpForTaurus object = (NovaSnmpForTaurus) target;
        // Each field is assigned in turn with no check on the result, so whatever navigation
        // returns is stored as is.
        object.mSystemKernelInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        object.mSoftSpace = NRouter.getInstance().navigation(ISoftSpace.class);
        object.mMonitorService = NRouter.getInstance().navigation(IMonitorService.class);
        object.mVersion = NRouter.getInstance().navigation(IVersionApi.class);
        object.mReceiverManager = NRouter.getInstance().navigation(IReceiverManager.class);
        object.mSenderManager = NRouter.getInstance().navigation(ISenderManager.class);
        object.mSensorService = NRouter.getInstance().navigation(ISensorBusinessApi.class);
        object.mScreenPowerService = NRouter.getInstance().navigation(IScreenPowerServiceApi.class);

    }
}
