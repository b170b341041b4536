/*
 * Registers itself with NRouter under GpsTimeManager's class name, and on inject sets the host's
 * timeApi and gpsApi from NRouter.navigation.
 */
package nova.android.timeservice.internal.timemanager;

import nova.android.mobilecomponent.external.api.GpsApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.timeservice.external.api.TimeServiceApi;

public class NovaGpsTimeManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(GpsTimeManager.class.getName(), this);
    }

    @Override
    public void inject(Object injectHost) {
        // Any host that is not a GpsTimeManager fails this cast.
        GpsTimeManager host = (GpsTimeManager) injectHost;

        host.timeApi = NRouter.getInstance().navigation(TimeServiceApi.class);
        host.gpsApi = NRouter.getInstance().navigation(GpsApi.class);
    }
}
