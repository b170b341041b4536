/*
 * Wires a SenderCardAdapter's mDb field: map registers this proxy with NRouter under the adapter's
 * qualified class name, and inject sets mDb to the ISharedPreference service that NRouter returns.
 */
package nova.android.hwprocessorcomponent.internal.adapter;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaSenderCardAdapterAutowired implements IAutoWiredSyringe{

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.hwprocessorcomponent.internal.adapter.SenderCardAdapter",NovaSenderCardAdapterAutowired.this);
    }
    @Override
    public void inject(Object target) {
        SenderCardAdapter proxyTarget= (SenderCardAdapter) target;
        // Each call overwrites the field, so a repeated inject replaces the earlier value.
        proxyTarget.mDb = (ISharedPreference)NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
