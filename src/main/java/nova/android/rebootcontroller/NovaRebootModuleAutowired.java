/*
 * Same wiring for RebootModule: map registers the proxy under its full class name, and inject
 * casts the given object and sets api to the RebootApi obtained from NRouter.
 */
package nova.android.rebootcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.rebootservice.external.api.RebootApi;

public class NovaRebootModuleAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.rebootcontroller.RebootModule", this);
    }

    @Override
    public void inject(Object o) {
        RebootModule target = (RebootModule) o;
        target.api = NRouter.getInstance().navigation(RebootApi.class);
    }
}
