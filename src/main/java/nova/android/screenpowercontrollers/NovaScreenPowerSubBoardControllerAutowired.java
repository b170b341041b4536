/*
 * map() registers this object with NRouter under ScreenPowerSubBoardController's class name.
 * inject() then fills that controller's mScreenPowerService with the IScreenPowerServiceApi
 * lookup, and its cast means it accepts only that controller type.
 */
package nova.android.screenpowercontrollers;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.screenpower.external.api.IScreenPowerServiceApi;

public class NovaScreenPowerSubBoardControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ScreenPowerSubBoardController.class.getName(),
                this);
    }

    @Override
    public void inject(Object object) {
        ScreenPowerSubBoardController controller = (ScreenPowerSubBoardController)object;
        controller.mScreenPowerService = NRouter.getInstance()
                .navigation(IScreenPowerServiceApi.class);
    }
}
