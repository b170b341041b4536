/*
 * Supplies ReviseLoController with its four collaborators through NRouter. map registers this
 * object under the controller's class name. inject then sets the revise service, hardware monitor,
 * screen power service and receive card API fields on the instance it is given, each taken from an
 * interface lookup.
 */
package nova.android.revisecontroller;

import nova.android.hwmonitorcomponent.external.api.IHwMonitor;
import nova.android.hwprocessorcomponent.external.api.ReceiveCardApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.reviseservice.external.api.IReviseServiceApi;
import nova.android.screenpower.external.api.IScreenPowerServiceApi;

public class NovaReviseLoControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ReviseLoController.class.getName(), this);
    }

    /**
     * The object must be a ReviseLoController; any other type makes each cast throw
     * ClassCastException before a field is set.
     */
    @Override
    public void inject(Object injectedObject) {
        ((ReviseLoController) injectedObject).mReviseService = NRouter.getInstance().navigation(IReviseServiceApi.class);
        ((ReviseLoController) injectedObject).mHwMonitor = NRouter.getInstance().navigation(IHwMonitor.class);
        ((ReviseLoController) injectedObject).mScreenPowerService = NRouter.getInstance().navigation(IScreenPowerServiceApi.class);
        ((ReviseLoController) injectedObject).mReceiveCardApi = NRouter.getInstance().navigation(ReceiveCardApi.class);
    }
}
