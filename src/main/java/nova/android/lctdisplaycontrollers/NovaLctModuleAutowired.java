/*
 * Fills the four service fields of a LctModule. map registers this proxy under LctModule's class
 * name. inject resolves the local-server, login, account and LCT service interfaces through
 * NRouter and assigns each one to the target.
 */
package nova.android.lctdisplaycontrollers;

import nova.android.lctservice.external.api.ILctServiceApi;
import nova.android.localsessioncomponent.external.api.ILocalServerApi;
import nova.android.loginservice.external.api.AccountApi;
import nova.android.loginservice.external.api.ILoginApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaLctModuleAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LctModule.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // Passing anything but a LctModule throws ClassCastException before any of the four fields
        // is assigned.
        LctModule class_target = (LctModule) target;
        class_target.localServerApi = NRouter.getInstance().navigation(ILocalServerApi.class);
        class_target.loginApi = NRouter.getInstance().navigation(ILoginApi.class);
        class_target.mAccountApi = NRouter.getInstance().navigation(AccountApi.class);
        class_target.mLctLocalAreaManager = NRouter.getInstance().navigation(ILctServiceApi.class);
    }
}
