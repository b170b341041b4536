/*
 * Supplies AccountController's service fields from NRouter. map registers this object as the
 * wiring proxy under AccountController's class name, and inject fills accountApi, businessApi and
 * sysSocketApi on an instance passed to it.
 */
package nova.android.logincontroller;

import nova.android.localsessioncomponent.external.api.ILocalBusinessApi;
import nova.android.loginservice.external.api.AccountApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingSocketApi;

public class NovaAccountControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(AccountController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // The cast throws ClassCastException for any other target, so inject must only be called
        // with the type registered in map.
        AccountController com = (AccountController) target;
        com.accountApi = NRouter.getInstance().navigation(AccountApi.class);
        com.businessApi = NRouter.getInstance().navigation(ILocalBusinessApi.class);
        com.sysSocketApi = NRouter.getInstance().navigation(ISysSettingSocketApi.class);
    }

}
