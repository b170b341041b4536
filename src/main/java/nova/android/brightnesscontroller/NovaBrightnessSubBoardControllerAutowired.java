/*
 * Autowiring proxy for BrightnessSubBoardController, registered with NRouter under that class's
 * name. inject sets the receiver-card manager and brightness service fields on the given
 * controller, each from a router lookup by interface type.
 */
package nova.android.brightnesscontroller;

import nova.android.brightnessservice.external.api.BrightnessServiceApi;
import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaBrightnessSubBoardControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(BrightnessSubBoardController.class.getName(), this);
    }

    @Override
    public void inject(Object t) {
        BrightnessSubBoardController bean = (BrightnessSubBoardController)t;
        bean.mReceiverCardManager = NRouter.getInstance().navigation(IReceiverManager.class);
        bean.mBrightnessService = NRouter.getInstance().navigation(BrightnessServiceApi.class);
    }
}
