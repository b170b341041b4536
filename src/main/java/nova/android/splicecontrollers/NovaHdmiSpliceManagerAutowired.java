/*
 * Supplies an HdmiSpliceManager with the brightness, screen-power, HDMI-splice and video-source
 * services. map registers this injector with NRouter under the manager's class name. inject then
 * assigns each service, found by its interface type, straight into the target's fields.
 */
package nova.android.splicecontrollers;

import nova.android.brightnessservice.external.api.BrightnessServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.screenpower.external.api.IScreenPowerServiceApi;
import nova.android.spliceservice.external.api.IHdmiSpliceApi;
import nova.android.videosourceservice.external.api.IVideoSourceService;

public class NovaHdmiSpliceManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(HdmiSpliceManager.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // The cast runs before any lookup, so a target of the wrong type throws before any service
        // is resolved.
        HdmiSpliceManager proxy= (HdmiSpliceManager) target;

        proxy.mBrightnessService= NRouter.getInstance().navigation(BrightnessServiceApi.class);

        proxy.mScreenPowerService= NRouter.getInstance().navigation(IScreenPowerServiceApi.class);

        proxy.mHdmiSplice= NRouter.getInstance().navigation(IHdmiSpliceApi.class);

        proxy.mVideoSource= NRouter.getInstance().navigation(IVideoSourceService.class);

    }
}
