/*
 * Supplies ReverseServerController with its reverseServerApi field through NRouter: map registers
 * this object under the controller's class name, and inject sets that field on the instance it is
 * given, using the ReverseServerApi lookup.
 */
package nova.android.reverseservercontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.reverseserverservice.external.api.ReverseServerApi;

public class NovaReverseServerControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ReverseServerController.class.getName(), this);
    }

    @Override
    public void inject(Object injectedObject) {
        ((ReverseServerController) injectedObject).reverseServerApi = NRouter.getInstance().navigation(ReverseServerApi.class);
    }
}
