/*
 * Wires LoginApiImpl through NRouter: map registers this proxy under LoginApiImpl's class name,
 * and inject looks up three service interfaces and stores them in the target's fields.
 */
package nova.android.loginservice.internal.impl;

import nova.android.localsessioncomponent.external.api.ILocalBusinessApi;
import nova.android.localsessioncomponent.external.api.ILocalSessionApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaLoginApiImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LoginApiImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // Only a LoginApiImpl passes this cast; systemInfoApi is filled from ISystemKernelInfoApi,
        // so field names and interface names do not line up one to one.
        LoginApiImpl com = (LoginApiImpl) target;
        com.systemInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        com.businessApi = NRouter.getInstance().navigation(ILocalBusinessApi.class);
        com.sessionApi = NRouter.getInstance().navigation(ILocalSessionApi.class);
    }

}
