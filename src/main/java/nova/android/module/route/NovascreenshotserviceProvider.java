/*
 * Routes the screenshot service API interface name to ScreenShotServiceImpl on the shared NRouter
 * and returns the fixed label NovascreenshotserviceProvider from getName.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.screenshotservice.internal.impl.ScreenShotServiceImpl;

public class NovascreenshotserviceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.screenshotservice.external.api.ScreenShotServiceApi", ScreenShotServiceImpl.class);
    }

    @Override
    public String getName() {
        return ("NovascreenshotserviceProvider");
    }
}
