/*
 * Supplies a SpliceModule with its two sub-board collaborators. map registers this injector with
 * NRouter under the module's class name, and inject resolves the injector and the transceiver by
 * interface type and assigns them to the target.
 */
package nova.android.splicecontrollers;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.spliceservice.external.api.ISubBoardTransceiver;
import nova.android.spliceservice.external.contract.ISubBoardControllerInject;

public class NovaSpliceModuleAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SpliceModule.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // Any other target type throws ClassCastException at this cast.
        SpliceModule proxy= (SpliceModule) target;

        proxy.mSubBoardControllerInjector= NRouter.getInstance().navigation(ISubBoardControllerInject.class);

        proxy.mSubBoardTransceiver= NRouter.getInstance().navigation(ISubBoardTransceiver.class);

    }
}
