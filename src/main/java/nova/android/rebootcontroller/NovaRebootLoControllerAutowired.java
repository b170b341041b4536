/*
 * Registers with NRouter under RebootLoController's full class name and, on inject, casts the
 * given object to RebootLoController and sets its api field to the RebootApi from NRouter.
 */
package nova.android.rebootcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.rebootservice.external.api.RebootApi;

public class NovaRebootLoControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.rebootcontroller.RebootLoController", this);
    }

    @Override
    public void inject(Object o) {
        RebootLoController target = (RebootLoController) o;
        target.api = NRouter.getInstance().navigation(RebootApi.class);
    }
}
