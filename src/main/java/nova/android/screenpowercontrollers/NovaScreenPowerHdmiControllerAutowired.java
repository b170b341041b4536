/*
 * Autowiring helper for ScreenPowerHdmiController. map registers it with NRouter under that class
 * name. inject gives the target its screen power service, HDMI API and HDMI splice API, each
 * looked up from NRouter by interface.
 */
package nova.android.screenpowercontrollers;

import nova.android.hdmicomponent.external.api.IHdmiApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.screenpower.external.api.IScreenPowerServiceApi;
import nova.android.spliceservice.external.api.IHdmiSpliceApi;

public class NovaScreenPowerHdmiControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        // 注册：加载实例对象
        NRouter.getInstance().registerAutoWiredProxy(ScreenPowerHdmiController.class.getName(), this);
    }

    /**
     * The three assignments run in order, so an exception from a later lookup leaves the earlier
     * fields already set.
     */
    @Override
    public void inject(Object target) {
        // 注册：注入解析
        ((ScreenPowerHdmiController) target).mScreenPowerService =
                NRouter.getInstance().navigation(IScreenPowerServiceApi.class);
        ((ScreenPowerHdmiController) target).mHdmiApi =
                NRouter.getInstance().navigation(IHdmiApi.class);
        ((ScreenPowerHdmiController) target).mHdmiSplice =
                NRouter.getInstance().navigation(IHdmiSpliceApi.class);
    }
}
