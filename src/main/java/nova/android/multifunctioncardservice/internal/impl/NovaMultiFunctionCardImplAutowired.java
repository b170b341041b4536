/*
 * Fills a MultiFunctionCardImpl's sp field with the router's ISharedPreference service; map
 * registers this injector under that class's name.
 */
package nova.android.multifunctioncardservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaMultiFunctionCardImplAutowired
        implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(MultiFunctionCardImpl.class.getName(), this);
    }

    @Override
    public void inject(Object serviceProxy) {
        // Any object other than a MultiFunctionCardImpl makes this cast throw ClassCastException.
        MultiFunctionCardImpl serviceInstance = (MultiFunctionCardImpl) serviceProxy;
        serviceInstance.sp = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
