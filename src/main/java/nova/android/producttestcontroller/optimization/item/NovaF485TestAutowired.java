/*
 * Injector for F485Test: map records this object with NRouter, keyed by F485Test's full class
 * name, and inject fills sensorApi with the ISensorBusinessApi service the router resolves.
 */
package nova.android.producttestcontroller.optimization.item;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.sensorservice.external.api.ISensorBusinessApi;

public class NovaF485TestAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(F485Test.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        F485Test o = (F485Test) object;
        o.sensorApi=NRouter.getInstance().navigation(ISensorBusinessApi.class);
    }
}
