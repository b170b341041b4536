/*
 * Registers itself with NRouter under GpsLoController's class name. Given a GpsLoController as
 * target, it fills that object's apsLocationApi and rebootApi fields with the GpsLocationApi and
 * RebootApi services NRouter looks up. Any other target type makes the cast throw.
 */
package nova.android.gpscontroller;

import nova.android.gpsservice.external.api.GpsLocationApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.rebootservice.external.api.RebootApi;

public class NovaGpsLoControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(GpsLoController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        GpsLoController gpsLoController = (GpsLoController) target;
        gpsLoController.apsLocationApi =  NRouter.getInstance().navigation(GpsLocationApi.class);
        gpsLoController.rebootApi = NRouter.getInstance().navigation(RebootApi.class);
    }
}
