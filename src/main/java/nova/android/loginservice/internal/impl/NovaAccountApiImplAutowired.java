/*
 * Fills the dependencies of an AccountApiImpl through the NRouter service registry. map registers
 * this syringe under AccountApiImpl's fully qualified class name; inject then looks up each
 * interface with navigation and writes the result straight into the target's fields.
 */
package nova.android.loginservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.localsessioncomponent.external.api.ILocalServerApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingSpecialBinderApi;

public class NovaAccountApiImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.loginservice.internal.impl.AccountApiImpl", this);
    }

    @Override
    public void inject(Object o) {
        // The cast throws ClassCastException if inject is handed any other type of object.
        AccountApiImpl target = (AccountApiImpl) o;
        target.mDb = NRouter.getInstance().navigation(ISharedPreference.class);
        target.localServer = NRouter.getInstance().navigation(ILocalServerApi.class);
        target.mSettingBinder = NRouter.getInstance().navigation(ISysSettingSpecialBinderApi.class);
    }
}
