/*
 * Registers itself with NRouter under SshServiceControlImpl's class name; inject casts the given
 * object to SshServiceControlImpl and sets its sp field to the ISharedPreference service that
 * NRouter returns.
 */
package nova.android.advanceservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaSshServiceControlImplAutowired implements IAutoWiredSyringe{

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SshServiceControlImpl.class.getName(),this);
    }

    @Override
    public void inject(Object object) {
        SshServiceControlImpl realObject=(SshServiceControlImpl)object;
        realObject.sp=NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
