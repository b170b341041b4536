/*
 * Registers with NRouter under ScreenshotManager's class name. When asked to inject, it sets that
 * manager's cloud request and report fields from router lookups by interface.
 */
package nova.android.screenshotservice.internal.manager;

import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaScreenshotManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ScreenshotManager.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        // obj must be a ScreenshotManager, or the cast throws.
        ScreenshotManager proxy = (ScreenshotManager) obj;
        proxy.vnnoxRequestApi = NRouter.getInstance().navigation(VnnoxRequestApi.class);
        proxy.mReport = NRouter.getInstance().navigation(CloudReportApi.class);
    }
}
