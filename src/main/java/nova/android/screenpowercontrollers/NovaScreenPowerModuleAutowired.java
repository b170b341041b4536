/*
 * Autowiring helper for ScreenPowerModule. map registers it with NRouter under that class name.
 * inject fills the target's screen power service, sub-board controller injector and Lora
 * controller injector, each looked up from NRouter by interface.
 */
package nova.android.screenpowercontrollers;

import nova.android.loraservice.external.api.ILoraControllerInject;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.screenpower.external.api.IScreenPowerServiceApi;
import nova.android.spliceservice.external.contract.ISubBoardControllerInject;

public class NovaScreenPowerModuleAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        // 注册：加载实例对象
        NRouter.getInstance().registerAutoWiredProxy(ScreenPowerModule.class.getName(), this);
    }

    /**
     * The three assignments run in order, so an exception from a later lookup leaves the earlier
     * fields already set. A target that is not a ScreenPowerModule fails at the first cast.
     */
    @Override
    public void inject(Object target) {
        // 注册：注入解析
        ((ScreenPowerModule) target).mScreenPowerService =
                NRouter.getInstance().navigation(IScreenPowerServiceApi.class);
        ((ScreenPowerModule) target).mSubBoardControllerInjector =
                NRouter.getInstance().navigation(ISubBoardControllerInject.class);
        ((ScreenPowerModule) target).mControllerInject =
                NRouter.getInstance().navigation(ILoraControllerInject.class);
    }
}
