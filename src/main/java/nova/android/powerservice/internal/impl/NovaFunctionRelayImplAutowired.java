/*
 * Wires FunctionRelayImpl with two dependencies, the function-card manager and the
 * shared-preference store, each obtained from NRouter by interface type. map registers this proxy
 * under FunctionRelayImpl's class name. inject casts its argument, so passing any other type
 * throws ClassCastException.
 */
package nova.android.powerservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.hardwarelibrary.external.api.IFunctionManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaFunctionRelayImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(FunctionRelayImpl.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        FunctionRelayImpl injecting = (FunctionRelayImpl) object;
        injecting.functionCardApi = NRouter.getInstance().navigation(IFunctionManager.class);
        injecting.sp = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
