/*
 * Wires LoginController through NRouter: map registers this proxy under LoginController's class
 * name, then inject sets loginApi and businessApi on an instance by looking up each interface.
 */
package nova.android.logincontroller;

import nova.android.localsessioncomponent.external.api.ILocalBusinessApi;
import nova.android.loginservice.external.api.ILoginApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaLoginControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LoginController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // Any target that is not a LoginController fails this cast with ClassCastException.
        LoginController com = (LoginController) target;
        com.loginApi = NRouter.getInstance().navigation(ILoginApi.class);
        com.businessApi = NRouter.getInstance().navigation(ILocalBusinessApi.class);
    }

}
