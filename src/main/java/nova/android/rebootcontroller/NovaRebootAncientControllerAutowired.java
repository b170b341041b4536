/*
 * Fills RebootAncientController's dependencies: map registers this proxy with NRouter under the
 * controller's full class name, and inject casts the object to that controller and sets
 * vnnoxAncientControlReceiver and api, each looked up through NRouter by its interface.
 */
package nova.android.rebootcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.rebootservice.external.api.RebootApi;
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler;

public class NovaRebootAncientControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.rebootcontroller.RebootAncientController", this);
    }

    @Override
    public void inject(Object o) {
        RebootAncientController target = (RebootAncientController) o;
        target.vnnoxAncientControlReceiver = NRouter.getInstance().navigation(IVnnoxAncientControlHandler.class);
        target.api = NRouter.getInstance().navigation(RebootApi.class);
    }
}
