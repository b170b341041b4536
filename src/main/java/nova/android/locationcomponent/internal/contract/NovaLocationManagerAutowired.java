/*
 * Feeds the ISharedPreference service from NRouter into LocationManager. map registers this proxy
 * under LocationManager's class name. inject writes the looked-up service into the static database
 * field, so each injection replaces the value that every LocationManager shares.
 */
package nova.android.locationcomponent.internal.contract;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaLocationManagerAutowired implements IAutoWiredSyringe {
    public NovaLocationManagerAutowired() {
    }

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LocationManager.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        LocationManager target = (LocationManager) obj;
        LocationManager.database = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
