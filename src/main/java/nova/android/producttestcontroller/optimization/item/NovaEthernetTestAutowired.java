/*
 * Registers this injector with NRouter under EthernetTest's full class name. inject then gives an
 * EthernetTest its ethernetNetApi by asking the router for the IEthernetNetApi service.
 */
package nova.android.producttestcontroller.optimization.item;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IEthernetNetApi;

public class NovaEthernetTestAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(EthernetTest.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        EthernetTest o = (EthernetTest) object;
        // The field is assigned directly, so it cannot be private in EthernetTest.
        o.ethernetNetApi=NRouter.getInstance().navigation(IEthernetNetApi.class);
    }
}
