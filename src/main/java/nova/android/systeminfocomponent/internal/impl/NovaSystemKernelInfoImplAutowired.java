/*
 * Ties SystemKernelInfoImpl into NRouter injection. map() registers this helper under that class
 * name, and inject() sets the instance's sp field to the router's ISharedPreference
 * implementation.
 */
package nova.android.systeminfocomponent.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaSystemKernelInfoImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SystemKernelInfoImpl.class.getName(), this);
    }

    @Override
    public void inject(Object outerObject) {
        // The cast comes first, so a wrong object type fails before any lookup is made.
        SystemKernelInfoImpl targetObj = (SystemKernelInfoImpl) outerObject;
        targetObj.sp =  NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
