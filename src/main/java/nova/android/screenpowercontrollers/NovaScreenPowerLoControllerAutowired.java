/*
 * Autowiring helper for ScreenPowerLoController. map registers it with NRouter under that class
 * name. inject sets the target's screen power service to NRouter's IScreenPowerServiceApi
 * instance.
 */
package nova.android.screenpowercontrollers;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.screenpower.external.api.IScreenPowerServiceApi;

public class NovaScreenPowerLoControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        // 注册：加载实例对象
        NRouter.getInstance().registerAutoWiredProxy(ScreenPowerLoController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // 注册：注入解析
        ((ScreenPowerLoController) target).mScreenPowerService =
                NRouter.getInstance().navigation(IScreenPowerServiceApi.class);
    }
}
