/*
 * Autowiring helper for ScreenPowerLoraController. map registers it with NRouter under that class
 * name. inject sets the target's screen power service to NRouter's IScreenPowerServiceApi
 * instance.
 */
package nova.android.screenpowercontrollers;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.screenpower.external.api.IScreenPowerServiceApi;

public class NovaScreenPowerLoraControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        // 注册：加载实例对象
        NRouter.getInstance().registerAutoWiredProxy(ScreenPowerLoraController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // 注册：注入解析
        ((ScreenPowerLoraController) target).mScreenPowerService =
                NRouter.getInstance().navigation(IScreenPowerServiceApi.class);
    }
}
