/*
 * Registers itself with NRouter under FontLoController's class name. When asked to inject, it sets
 * the controller's api field to the IFontApi service looked up through NRouter; the target must be
 * a FontLoController.
 */
package nova.android.fontcontroller;

import nova.android.fontcomonent.external.api.IFontApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

/**
 * Injects the service dependencies of [nova.android.fontcontroller.FontLoController].
 */
public class NovaFontLoControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(FontLoController.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        FontLoController target = (FontLoController) object;

        target.api = (nova.android.fontcomonent.external.api.IFontApi) NRouter.getInstance().navigation(nova.android.fontcomonent.external.api.IFontApi.class);
    }
}
