/*
 * Autowire proxy for CloudConfigServiceController. map registers this object with NRouter under
 * that class's name. inject fills the controller's eight service fields: cloud config, care,
 * sensor, monitor, point detection, time, Vnnox and reboot. Each one comes from a NRouter lookup
 * by its interface type.
 */
package nova.android.cloudconfiginfocontroller;

import nova.android.careservice.external.api.CareServiceApi;
import nova.android.cloudconfiginfoservice.external.api.ICloudConfigService;
import nova.android.detectledpoint.external.api.IDetectPointServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.monitorservice.external.api.IMonitorService;
import nova.android.rebootservice.external.api.RebootApi;
import nova.android.sensorservice.external.api.ISensorBusinessApi;
import nova.android.timeservice.external.api.TimeServiceApi;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;

public class NovaCloudConfigServiceControllerAutowired implements IAutoWiredSyringe{
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(CloudConfigServiceController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {

        // The cast requires a CloudConfigServiceController target. The fields are written
        // directly, so they cannot be private on that class, and no lookup result is checked for
        // null here.
        CloudConfigServiceController component = (CloudConfigServiceController)target;
        component.mCloudConfigService = NRouter.getInstance().navigation(ICloudConfigService.class);
        component.mCareService = NRouter.getInstance().navigation(CareServiceApi.class);
        component.mSensorService = NRouter.getInstance().navigation(ISensorBusinessApi.class);
        component.mMonitorService = NRouter.getInstance().navigation(IMonitorService.class);
        component.mDetectPointService = NRouter.getInstance().navigation(IDetectPointServiceApi.class);
        component.mTimeService = NRouter.getInstance().navigation(TimeServiceApi.class);
        component.mVnnoxServiceApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);
        component.mRebootApi = NRouter.getInstance().navigation(RebootApi.class);
    }
}
