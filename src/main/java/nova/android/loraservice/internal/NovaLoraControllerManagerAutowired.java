/*
 * Registers itself with NRouter as the injector for LoraControllerManager. When inject is called,
 * it fills the static spDatabase field from the router's ISharedPreference lookup. Because that
 * field is static, every instance shares the result.
 */
package nova.android.loraservice.internal;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaLoraControllerManagerAutowired implements IAutoWiredSyringe {
    @Override // nova.android.moduleapi.IAutoWiredSyringe
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LoraControllerManager.class.getName(), this);
    }

    @Override // nova.android.moduleapi.IAutoWiredSyringe
    public void inject(Object componentContext) {
        LoraControllerManager loraControllerManager = (LoraControllerManager) componentContext;
        LoraControllerManager.spDatabase = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
