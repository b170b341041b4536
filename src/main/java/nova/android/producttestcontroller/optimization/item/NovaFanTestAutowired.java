/*
 * Registers this injector with NRouter in map, keyed by FanTest's full class name. inject casts
 * the object to FanTest and sets fanApi from the router's IFanService lookup.
 */
package nova.android.producttestcontroller.optimization.item;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.monitorservice.external.api.IFanService;

public class NovaFanTestAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(FanTest.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        FanTest o = (FanTest) object;
        o.fanApi=NRouter.getInstance().navigation(IFanService.class);
    }
}
