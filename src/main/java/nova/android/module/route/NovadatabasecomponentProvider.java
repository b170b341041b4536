package nova.android.module.route;

import nova.android.databasecomponent.internal.impl.DatabaseImpl;
import nova.android.databasecomponent.internal.impl.SharedPreferenceImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

/**
 * Registers the database and shared preference APIs with NRouter under their full interface names.
 */
public class NovadatabasecomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.databasecomponent.external.api.IDatabaseApi", DatabaseImpl.class);
        NRouter.getInstance().addRoute("nova.android.databasecomponent.external.api.ISharedPreference", SharedPreferenceImpl.class);
    }

    @Override
    public String getName() {
        return "NovadatabasecomponentProvider";
    }
}
