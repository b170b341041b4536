/*
 * Registers with the router under NetCheckImpl's fully qualified name and fills its mDb field with
 * the shared-preference service on injection.
 */
package nova.android.netmangerservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaNetCheckImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.netmangerservice.internal.impl.NetCheckImpl", this);
    }

    /**
     * Casts the component to NetCheckImpl, so any other type throws ClassCastException.
     */
    @Override
    public void inject(Object component) {

        ((NetCheckImpl) component).mDb= NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
