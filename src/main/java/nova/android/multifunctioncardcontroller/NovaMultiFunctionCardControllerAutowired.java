/*
 * Fills a MultiFunctionCardController's service fields from the router. map registers this object
 * under the controller's class name, and inject looks up the multi-function card API and the
 * function relay API and assigns them.
 */
package nova.android.multifunctioncardcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.multifunctioncardservice.external.api.MultiFunctionCardApi;
import nova.android.powerservice.external.api.FunctionRelayApi;

public class NovaMultiFunctionCardControllerAutowired
        implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(MultiFunctionCardController.class.getName(), this);
    }

    @Override
    public void inject(Object serviceProxy) {
        // The cast throws ClassCastException if the object is not a MultiFunctionCardController.
        MultiFunctionCardController serviceInstance = (MultiFunctionCardController) serviceProxy;
        serviceInstance.multiFunctionCardApi = NRouter.getInstance().navigation(MultiFunctionCardApi.class);
        serviceInstance.functionRelayApi = NRouter.getInstance().navigation(FunctionRelayApi.class);
    }
}
