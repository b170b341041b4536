/*
 * Supplies a SupportFunctionLoController with its kernel info, user info and version services from
 * the NRouter registry: map registers this object under the controller's class name, and inject
 * fills the three fields of the object it receives.
 */
package nova.android.supportfunctionscontrollers;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;
import nova.android.versioncomponent.external.api.IVersionApi;

public class NovaSupportFunctionLoControllerAutowired implements IAutoWiredSyringe {

    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SupportFunctionLoController.class.getName(),this);
    }

    public void inject(Object target) {
        // Any target that is not a SupportFunctionLoController fails here with a
        // ClassCastException.
        SupportFunctionLoController mController = (SupportFunctionLoController) target;
        mController.mSystemInfoKernel = NRouter.getInstance()
                .navigation(ISystemKernelInfoApi.class);
        mController.mSystemInfo = NRouter.getInstance().navigation(ISystemUserInfoApi.class);
        mController.mVersionApi = NRouter.getInstance().navigation(IVersionApi.class);
    }
}
