package nova.android.module.route;

import nova.android.cloudcomponent.internal.impl.AutoReporterImpl;
import nova.android.cloudcomponent.internal.impl.CloudControlHandler;
import nova.android.cloudcomponent.internal.impl.CloudLauncherImpl;
import nova.android.cloudcomponent.internal.impl.CloudReportApiImpl;
import nova.android.cloudcomponent.internal.impl.ICareRequestApiImpl;
import nova.android.cloudcomponent.internal.impl.InnerCloudApiImpl;
import nova.android.cloudcomponent.internal.impl.IoTLauncherImpl;
import nova.android.cloudcomponent.internal.impl.MQTTRequestImpl;
import nova.android.cloudcomponent.internal.impl.ReportApiImpl;
import nova.android.cloudcomponent.internal.impl.VnnoxRequestApiImpl;
import nova.android.cloudcomponent.internal.impl.WebSocketRequestApiImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

/**
 * Registers the cloud component APIs with NRouter, keyed by the full interface names as strings. A
 * moved or renamed interface is not caught by the compiler here. AutoReporterImpl is registered
 * under three keys.
 */
public class NovacloudcomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.cloudcomponent.external.api.ICloudControlHandler", CloudControlHandler.class);
        NRouter.getInstance().addRoute("nova.android.cloudcomponent.external.api.CloudLauncherApi", CloudLauncherImpl.class);
        NRouter.getInstance().addRoute("nova.android.cloudcomponent.external.api.IoTLauncherApi", IoTLauncherImpl.class);
        NRouter.getInstance().addRoute("nova.android.cloudcomponent.external.api.MQTTRequestApi", MQTTRequestImpl.class);
        NRouter.getInstance().addRoute("nova.android.cloudcomponent.external.api.WebSocketRequestApi", WebSocketRequestApiImpl.class);
        NRouter.getInstance().addRoute("nova.android.cloudcomponent.external.api.VnnoxRequestApi", VnnoxRequestApiImpl.class);
        NRouter.getInstance().addRoute("nova.android.cloudcomponent.external.api.ICareRequestApi", ICareRequestApiImpl.class);
        NRouter.getInstance().addRoute("nova.android.cloudcomponent.external.api.InnerCloudApi", InnerCloudApiImpl.class);
        NRouter.getInstance().addRoute("nova.android.cloudcomponent.external.api.CloudReportApi", CloudReportApiImpl.class);
        // Unlike the other keys, this one names an interface in the internal.inner package.
        NRouter.getInstance().addRoute("nova.android.cloudcomponent.internal.inner.ReportApi", ReportApiImpl.class);
        // One class behind three keys: NRouter makes one instance a key, so the policies it keeps
        // are shared by the class.
        NRouter.getInstance().addRoute("nova.android.cloudcomponent.external.api.ReportConfigApi", AutoReporterImpl.class);
        NRouter.getInstance().addRoute("nova.android.cloudcomponent.external.api.InnerReporter", AutoReporterImpl.class);
        NRouter.getInstance().addRoute("nova.android.cloudcomponent.external.api.AutoReportApi", AutoReporterImpl.class);
    }

    @Override
    public String getName() {
        // A fixed string, so renaming the class does not change the name.
        return "NovacloudcomponentProvider";
    }
}
