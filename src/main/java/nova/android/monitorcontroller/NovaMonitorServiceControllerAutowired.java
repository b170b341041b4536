/*
 * Wires service dependencies into a MonitorServiceController: map registers this object with the
 * NRouter singleton under the controller's fully qualified class name, and inject fills four of
 * the controller's fields by asking the router for an implementation of each service interface.
 */
package nova.android.monitorcontroller;

import nova.android.brightnessservice.external.api.BrightnessServiceApi;
import nova.android.careservice.external.api.CareServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.monitorservice.external.api.IServiceInjector;
import nova.android.sensorservice.external.api.ISensorBusinessApi;

public class NovaMonitorServiceControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(MonitorServiceController.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // The cast throws ClassCastException for any object that is not a
        // MonitorServiceController, so inject must only be handed controller instances.
        MonitorServiceController monitor = (MonitorServiceController) object;
        monitor.mServiceInjector = NRouter.getInstance().navigation(IServiceInjector.class);
        monitor.mBrightnessService = NRouter.getInstance().navigation(BrightnessServiceApi.class);
        monitor.mSensorService = NRouter.getInstance().navigation(ISensorBusinessApi.class);
        monitor.mCareService = NRouter.getInstance().navigation(CareServiceApi.class);
    }
}
