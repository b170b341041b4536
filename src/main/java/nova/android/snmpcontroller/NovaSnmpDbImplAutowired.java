/*
 * Same injection pattern for SnmpDbImpl. map registers this proxy with NRouter under SnmpDbImpl's
 * class name, and inject casts the target and sets its mDb and mTimeService fields from NRouter
 * lookups.
 */
package nova.android.snmpcontroller;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.timeservice.external.api.TimeServiceApi;

public class NovaSnmpDbImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SnmpDbImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        SnmpDbImpl object = (SnmpDbImpl) target;
        object.mDb = NRouter.getInstance().navigation(ISharedPreference.class);
        object.mTimeService = NRouter.getInstance().navigation(TimeServiceApi.class);
    }
}
