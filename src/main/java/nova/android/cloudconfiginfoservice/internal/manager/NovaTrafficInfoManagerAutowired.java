/*
 * Registers itself under TrafficInfoManager's class name and, on inject, supplies the
 * shared-preference store from the router.
 */
package nova.android.cloudconfiginfoservice.internal.manager;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaTrafficInfoManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(TrafficInfoManager.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        TrafficInfoManager api = (TrafficInfoManager) obj;
        // mDb is set through the class, so it is static: each inject replaces it for every
        // instance at once.
        TrafficInfoManager.mDb = (NRouter.getInstance().navigation(ISharedPreference.class));

    }
}
