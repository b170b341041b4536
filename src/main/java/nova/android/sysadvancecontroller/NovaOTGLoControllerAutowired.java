/*
 * Registers this syringe with NRouter under OTGLoController's class name; inject casts the target
 * to OTGLoController and sets its adbApi field to the AdbServiceApi service from NRouter's
 * navigation.
 */
package nova.android.sysadvancecontroller;

import nova.android.advanceservice.external.api.AdbServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaOTGLoControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(OTGLoController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        OTGLoController loController = (OTGLoController) target;
        loController.adbApi = NRouter.getInstance().navigation(AdbServiceApi.class);
    }
}
