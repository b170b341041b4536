/*
 * Adds two screen power routes on the shared NRouter and reports a fixed provider name.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.screenpower.internal.impl.IScreenPowerStateChangeInjectorImpl;
import nova.android.screenpower.internal.impl.ScreenPowerServiceImpl;

public class NovascreenpowerserviceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        // The state change injector key comes from external.contract and maps to a class whose own
        // name begins with I, IScreenPowerStateChangeInjectorImpl.
        NRouter.getInstance().addRoute("nova.android.screenpower.external.contract.IScreenPowerStateChangeInjector", IScreenPowerStateChangeInjectorImpl.class);
        NRouter.getInstance().addRoute("nova.android.screenpower.external.api.IScreenPowerServiceApi", ScreenPowerServiceImpl.class);

    }

    @Override
    public String getName() {
        return ("NovascreenpowerserviceProvider");
    }
}
