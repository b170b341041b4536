package nova.android.playlistservice.external.globalspots;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

/**
 * Fills the router-provided preference of GlobalSpotsStoreHelper; the cast fails for any other
 * target type.
 */
public class NovaGlobalSpotsStoreHelperAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        // The router finds this injector by the helper's class name.
        NRouter.getInstance().registerAutoWiredProxy(GlobalSpotsStoreHelper.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        GlobalSpotsStoreHelper obj = (GlobalSpotsStoreHelper) target;
        // The field must stay non-private so it can be assigned here.
        obj.preference = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
