/*
 * Registers with the NRouter singleton under SharedPreferenceImpl's class name; inject sets the
 * target's dbApi field to the IDatabaseApi from NRouter.navigation.
 */
package nova.android.databasecomponent.internal.impl;

import nova.android.databasecomponent.external.api.IDatabaseApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaSharedPreferenceImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SharedPreferenceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        SharedPreferenceImpl injectTarget = (SharedPreferenceImpl) target;
        // This is a direct field write, so dbApi must not become private.
        injectTarget.dbApi = NRouter.getInstance().navigation(IDatabaseApi.class);
    }
}
