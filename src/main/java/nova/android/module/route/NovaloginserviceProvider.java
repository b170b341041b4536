package nova.android.module.route;

import nova.android.loginservice.internal.impl.AccountApiImpl;
import nova.android.loginservice.internal.impl.LoginApiImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

/**
 * Registers the login and account APIs with NRouter under their full interface names.
 */
public class NovaloginserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.loginservice.external.api.ILoginApi", LoginApiImpl.class);
        NRouter.getInstance().addRoute("nova.android.loginservice.external.api.AccountApi", AccountApiImpl.class);
    }

    @Override
    public String getName() {
        return "NovaloginserviceProvider";
    }
}
