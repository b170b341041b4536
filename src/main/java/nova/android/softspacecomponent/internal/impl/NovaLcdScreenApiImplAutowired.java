/*
 * Supplies an LcdScreenApiImpl with its services. map registers this object with NRouter under
 * that class's name, and inject later looks up the shared-preference and system-kernel services by
 * interface type and writes them into the target's fields.
 */
package nova.android.softspacecomponent.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaLcdScreenApiImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LcdScreenApiImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // A target of any other type fails here with a ClassCastException before any field is set.
        LcdScreenApiImpl proxy= (LcdScreenApiImpl) target;

        proxy.mDb= NRouter.getInstance().navigation(ISharedPreference.class);

        proxy.systemKernel= NRouter.getInstance().navigation(ISystemKernelInfoApi.class);

    }
}
