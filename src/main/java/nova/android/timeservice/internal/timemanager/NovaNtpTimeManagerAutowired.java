/*
 * Registers itself with NRouter under NtpTimeManager's class name, and on inject sets the host's
 * api and sp from NRouter.navigation.
 */
package nova.android.timeservice.internal.timemanager;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.timeservice.external.api.TimeServiceApi;

public class NovaNtpTimeManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(NtpTimeManager.class.getName(), this);
    }

    @Override
    public void inject(Object injectHost) {
        // Any host that is not an NtpTimeManager fails this cast.
        NtpTimeManager host = (NtpTimeManager) injectHost;

        host.api = NRouter.getInstance().navigation(TimeServiceApi.class);
        host.sp = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
