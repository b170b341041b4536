/*
 * Supplies dependencies to LocalServerModule through NRouter. map registers this object as the
 * autowire proxy under LocalServerModule's class name; inject then fills the target's serverApi,
 * loginApi and mAccountApi by looking up ILocalServerApi, ILoginApi and AccountApi with
 * navigation.
 */
package nova.android.localservermodule;

import nova.android.localsessioncomponent.external.api.ILocalServerApi;
import nova.android.loginservice.external.api.AccountApi;
import nova.android.loginservice.external.api.ILoginApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaLocalServerModuleAutowired implements IAutoWiredSyringe {

    public NovaLocalServerModuleAutowired() {
    }

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LocalServerModule.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        // An object that is not a LocalServerModule fails here with a ClassCastException, before
        // any field is set.
        LocalServerModule target = (LocalServerModule) obj;
        target.serverApi = NRouter.getInstance().navigation(ILocalServerApi.class);
        target.loginApi = NRouter.getInstance().navigation(ILoginApi.class);
        target.mAccountApi = NRouter.getInstance().navigation(AccountApi.class);
    }
}
