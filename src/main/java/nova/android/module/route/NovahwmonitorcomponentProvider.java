/*
 * Maps the hardware monitor interface name IHwMonitor to HwMonitorImpl on the shared NRouter and
 * returns a fixed provider label from getName.
 */
package nova.android.module.route;

import nova.android.hwmonitorcomponent.internal.impl.HwMonitorImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovahwmonitorcomponentProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.hwmonitorcomponent.external.api.IHwMonitor", HwMonitorImpl.class);
    }

    @Override
    public String getName() {
        return ("NovahwmonitorcomponentProvider");
    }
}
